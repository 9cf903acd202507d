/*
 * Empty final class with no members; it holds no behaviour.
 */
package com.selnolio.cardstack;

public final class Placeholder {

}
