/*
 * Maps string resource names to fixed int identifiers, one public static final field per string,
 * with no methods and no mutable state. Values rise by one in name order from 2131361792 to
 * 2131361884, a range that lies wholly above every drawable id, so no string id equals a drawable
 * id.
 */
package app.resources;

/**
 * Its constants are inlined into every class that reads them, so those classes must be rebuilt
 * after any value here changes.
 */
public final class StringIds {
    /**
     * Starting value of the string run; the seventh field, abc_capital_off, is six steps on at
     * 2131361798.
     */
    public static final int abc_action_bar_home_description = 2131361792;
    public static final int abc_action_bar_up_description = 2131361793;
    public static final int abc_action_menu_overflow_description = 2131361794;
    public static final int abc_action_mode_done = 2131361795;
    public static final int abc_activity_chooser_view_see_all = 2131361796;
    public static final int abc_activitychooserview_choose_application = 2131361797;
    public static final int abc_capital_off = 2131361798;
    public static final int abc_capital_on = 2131361799;
    public static final int abc_font_family_body_1_material = 2131361800;
    public static final int abc_font_family_body_2_material = 2131361801;
    public static final int abc_font_family_button_material = 2131361802;
    public static final int abc_font_family_caption_material = 2131361803;
    public static final int abc_font_family_display_1_material = 2131361804;
    public static final int abc_font_family_display_2_material = 2131361805;
    public static final int abc_font_family_display_3_material = 2131361806;
    public static final int abc_font_family_display_4_material = 2131361807;
    public static final int abc_font_family_headline_material = 2131361808;
    public static final int abc_font_family_menu_material = 2131361809;
    public static final int abc_font_family_subhead_material = 2131361810;
    public static final int abc_font_family_title_material = 2131361811;
    public static final int abc_menu_alt_shortcut_label = 2131361812;
    public static final int abc_menu_ctrl_shortcut_label = 2131361813;
    public static final int abc_menu_delete_shortcut_label = 2131361814;
    public static final int abc_menu_enter_shortcut_label = 2131361815;
    public static final int abc_menu_function_shortcut_label = 2131361816;
    public static final int abc_menu_meta_shortcut_label = 2131361817;
    public static final int abc_menu_shift_shortcut_label = 2131361818;
    public static final int abc_menu_space_shortcut_label = 2131361819;
    public static final int abc_menu_sym_shortcut_label = 2131361820;
    public static final int abc_prepend_shortcut_label = 2131361821;
    public static final int abc_search_hint = 2131361822;
    public static final int abc_searchview_description_clear = 2131361823;
    public static final int abc_searchview_description_query = 2131361824;
    public static final int abc_searchview_description_search = 2131361825;
    public static final int abc_searchview_description_submit = 2131361826;
    public static final int abc_searchview_description_voice = 2131361827;
    public static final int abc_shareactionprovider_share_with = 2131361828;
    public static final int abc_shareactionprovider_share_with_application = 2131361829;
    public static final int abc_toolbar_collapse_description = 2131361830;
    /**
     * The count jumps by 53 here, from 2131361830 to 2131361883, so neighbouring names need not
     * hold neighbouring values.
     */
    public static final int search_menu_title = 2131361883;
    /**
     * Highest string id, one above search_menu_title, continuing the run after the jump.
     */
    public static final int status_bar_notification_info_overflow = 2131361884;
}
