/*
 * Holds named int constants in one final class that cannot be subclassed. Most are assigned inline
 * and are therefore compile-time constants: Java copies their values into every class that reads
 * them, so a changed value here only reaches callers after they are recompiled, and these names
 * may be used as switch case labels. The two bubble constants are instead assigned in the static
 * initializer, so they are not constant expressions: each read goes through this class at run
 * time, and they cannot serve as case labels in a switch.
 */
package com.selnolio.cardstack;

public final class ViewIds {
    public static final int action0 = 2131427463;
    public static final int action_bar = 2131427405;
    public static final int action_bar_activity_content = 2131427328;
    public static final int action_bar_container = 2131427404;
    public static final int action_bar_root = 2131427400;
    public static final int action_bar_spinner = 2131427329;
    public static final int action_bar_subtitle = 2131427373;
    public static final int action_bar_title = 2131427372;
    public static final int action_context_bar = 2131427406;
    public static final int action_divider = 2131427467;
    public static final int action_menu_divider = 2131427330;
    public static final int action_menu_presenter = 2131427331;
    public static final int action_mode_bar = 2131427402;
    public static final int action_mode_bar_stub = 2131427401;
    public static final int action_mode_close_button = 2131427374;
    public static final int activity_chooser_view_content = 2131427375;
    public static final int alertTitle = 2131427387;
    public static final int always = 2131427359;
    public static final int beginning = 2131427354;
    /**
     * Declared as a blank final field; the static block must assign it exactly once, or the class
     * does not compile.
     */
    public static final int bubbleBadge;
    /**
     * Like bubbleBadge, this has no inline value and gets its only assignment in the static block
     * below.
     */
    public static final int bubbleShadow;
    public static final int buttonPanel = 2131427382;
    public static final int cancel_action = 2131427464;
    public static final int checkbox = 2131427396;
    public static final int chronometer = 2131427470;
    public static final int collapseActionView = 2131427360;
    public static final int contentPanel = 2131427388;
    public static final int custom = 2131427394;
    public static final int customPanel = 2131427393;
    public static final int decor_content_parent = 2131427403;
    public static final int default_activity_button = 2131427378;
    public static final int disableHome = 2131427340;
    public static final int edit_query = 2131427407;
    public static final int end = 2131427355;
    public static final int end_padder = 2131427475;
    public static final int expand_activities_button = 2131427376;
    public static final int expanded_menu = 2131427395;
    public static final int home = 2131427332;
    public static final int homeAsUp = 2131427341;
    public static final int icon = 2131427380;
    public static final int ifRoom = 2131427361;
    public static final int image = 2131427377;
    public static final int info = 2131427474;
    public static final int line1 = 2131427468;
    public static final int line3 = 2131427472;
    public static final int listMode = 2131427337;
    public static final int list_item = 2131427379;
    public static final int media_actions = 2131427466;
    public static final int middle = 2131427356;
    public static final int multiply = 2131427348;
    public static final int never = 2131427362;
    public static final int none = 2131427342;
    public static final int normal = 2131427338;
    public static final int parentPanel = 2131427384;
    public static final int progress_circular = 2131427333;
    public static final int progress_horizontal = 2131427334;
    public static final int radio = 2131427398;
    public static final int screen = 2131427349;
    public static final int scrollIndicatorDown = 2131427392;
    public static final int scrollIndicatorUp = 2131427389;
    public static final int scrollView = 2131427390;
    public static final int search_badge = 2131427409;
    public static final int search_bar = 2131427408;
    public static final int search_button = 2131427410;
    public static final int search_close_btn = 2131427415;
    public static final int search_edit_frame = 2131427411;
    public static final int search_go_btn = 2131427417;
    public static final int search_mag_icon = 2131427412;
    public static final int search_plate = 2131427413;
    public static final int search_src_text = 2131427414;
    public static final int search_voice_btn = 2131427418;
    public static final int select_dialog_listview = 2131427419;
    public static final int shortcut = 2131427397;
    public static final int showCustom = 2131427343;
    public static final int showHome = 2131427344;
    public static final int showTitle = 2131427345;
    public static final int spacer = 2131427383;
    public static final int split_action_bar = 2131427335;
    public static final int src_atop = 2131427350;
    public static final int src_in = 2131427351;
    public static final int src_over = 2131427352;
    public static final int status_bar_latest_event_content = 2131427465;
    public static final int submit_area = 2131427416;
    public static final int tabMode = 2131427339;
    public static final int text = 2131427473;
    public static final int text2 = 2131427471;
    public static final int textSpacerNoButtons = 2131427391;
    public static final int time = 2131427469;
    public static final int title = 2131427381;
    public static final int title_template = 2131427386;
    public static final int topPanel = 2131427385;
    public static final int up = 2131427336;
    public static final int useLogo = 2131427346;
    public static final int withText = 2131427363;
    public static final int wrap_content = 2131427353;

    static {
        // The static initializer runs once, when the class is first initialized, so both values
        // are set before ordinary code reads them.
        bubbleBadge = 2131427440;
        bubbleShadow = 2131427439;
    }
}
