#!/bin/bash
# Unpacks the support library aars (classes into the class folders, res for aapt) and makes R with aapt.
set -e
T=target
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/aar-res $T/generated-sources/r $T/classes $T/test-classes
RES="-S src/main/res"; PKGS=com.selnolio.cardstack
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-res/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    if [ $kind = main ] && [ -s "$d/R.txt" ]; then
      [ -d "$d/res" ] && RES="$RES -S $d/res"
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$PKGS"
