/*
 * Maps icon keys to drawable resource ids in two sizes, and builds country-flag drawable names
 * from a country code. A static table filled once at class load pairs each key with a 16 and a 32
 * variant; getIcon16 and getIcon32 read the same entry and differ only in which field they return.
 * Every lookup falls back to a value supplied by the caller, or to the default country drawable,
 * when the key is empty or unknown. All members are static, so no instance or setup call is needed
 * before use.
 */
package com.allenex.eventicious.services.assets;

import android.content.Context;
import android.text.TextUtils;

import com.allenex.eventicious.util.resources.DrawableUtils;

import java.util.HashMap;
import java.util.Map;

import ru.ptfrussia.R;

/**
 * Gets a resource identifier for an application icon.
 */
public final class IconResolver {

    /**
     * Filled only by the static initializer and only read afterwards. Lookups are exact and
     * case-sensitive, and a key missing from this map yields the caller's default rather than an
     * error.
     */
    private static final Map<String, IconSizes> iconSizes = new HashMap<>();

    static {
        // Each entry pairs the 16 and 32 drawables of one icon, so both getters agree on which
        // picture a key means. Adding an icon takes one put with both ids.
        iconSizes.put("b", new IconSizes(R.drawable.icon_account_16, R.drawable.icon_account_32));
        iconSizes.put("G", new IconSizes(R.drawable.icon_airplane_16, R.drawable.icon_airplane_32));
        iconSizes.put("k", new IconSizes(R.drawable.icon_balloon_16, R.drawable.icon_balloon_32));
        iconSizes.put("z", new IconSizes(R.drawable.icon_beer_16, R.drawable.icon_beer_32));
        iconSizes.put("H", new IconSizes(R.drawable.icon_bell_16, R.drawable.icon_bell_32));
        iconSizes.put("x", new IconSizes(R.drawable.icon_block_16, R.drawable.icon_block_32));
        iconSizes.put("I", new IconSizes(R.drawable.icon_bonfire_16, R.drawable.icon_bonfire_32));
        iconSizes.put("J", new IconSizes(R.drawable.icon_burger_16, R.drawable.icon_burger_32));
        iconSizes.put("K", new IconSizes(R.drawable.icon_bus_16, R.drawable.icon_bus_32));
        iconSizes.put("L", new IconSizes(R.drawable.icon_cake_16, R.drawable.icon_cake_32));
        iconSizes.put("a", new IconSizes(R.drawable.icon_calendar_16, R.drawable.icon_calendar_32));
        iconSizes.put("o", new IconSizes(R.drawable.icon_cam_16, R.drawable.icon_cam_32));
        iconSizes.put("M", new IconSizes(R.drawable.icon_camera_16, R.drawable.icon_camera_32));
        // "A" and "a" are separate entries, because HashMap keys compare case-sensitively: "a"
        // gives the calendar drawables and "A" gives the cap drawables.
        iconSizes.put("A", new IconSizes(R.drawable.icon_cap_16, R.drawable.icon_cap_32));
        iconSizes.put("N", new IconSizes(R.drawable.icon_case_16, R.drawable.icon_case_32));
        iconSizes.put("O", new IconSizes(R.drawable.icon_cd_16, R.drawable.icon_cd_32));
        iconSizes.put("P", new IconSizes(R.drawable.icon_chair_16, R.drawable.icon_chair_32));
        iconSizes.put("g", new IconSizes(R.drawable.icon_chat_16, R.drawable.icon_chat_32));
        iconSizes.put("r", new IconSizes(R.drawable.icon_chat2_16, R.drawable.icon_chat2_32));
        iconSizes.put("Q", new IconSizes(R.drawable.icon_clock_16, R.drawable.icon_clock_32));
        iconSizes.put("R", new IconSizes(R.drawable.icon_coffee_16, R.drawable.icon_coffee_32));
        iconSizes.put("j", new IconSizes(R.drawable.icon_compas_16, R.drawable.icon_compas_32));
        iconSizes.put("h", new IconSizes(R.drawable.icon_copy_16, R.drawable.icon_copy_32));
        iconSizes.put("S", new IconSizes(R.drawable.icon_cycle_16, R.drawable.icon_cycle_32));
        iconSizes.put("T", new IconSizes(R.drawable.icon_diamond_16, R.drawable.icon_diamond_32));
        iconSizes.put("f", new IconSizes(R.drawable.icon_earth_16, R.drawable.icon_earth_32));
        iconSizes.put("D", new IconSizes(R.drawable.icon_fb_16, R.drawable.icon_fb_32));
        iconSizes.put("U", new IconSizes(R.drawable.icon_field_16, R.drawable.icon_field_32));
        iconSizes.put("W", new IconSizes(R.drawable.icon_flag_16, R.drawable.icon_flag_32));
        iconSizes.put("X", new IconSizes(R.drawable.icon_gamepad_16, R.drawable.icon_gamepad_32));
        iconSizes.put("Y", new IconSizes(R.drawable.icon_gear_16, R.drawable.icon_gear_32));
        iconSizes.put("Z", new IconSizes(R.drawable.icon_gift_16, R.drawable.icon_gift_32));
        // Two-letter keys follow the single-letter ones. A lookup of "aa" never falls back to the
        // "a" entry, because matching is on the whole string.
        iconSizes.put("aa", new IconSizes(R.drawable.icon_globe_16, R.drawable.icon_globe_32));
        iconSizes.put("ab", new IconSizes(R.drawable.icon_hanger_16, R.drawable.icon_hanger_32));
        iconSizes.put("m", new IconSizes(R.drawable.icon_help_16, R.drawable.icon_help_32));
        iconSizes.put("ac", new IconSizes(R.drawable.icon_imac_16, R.drawable.icon_imac_32));
        iconSizes.put("d", new IconSizes(R.drawable.icon_info_16, R.drawable.icon_info_32));
        iconSizes.put("E", new IconSizes(R.drawable.icon_instagram_16, R.drawable.icon_instagram_32));
        iconSizes.put("ad", new IconSizes(R.drawable.icon_lifebuoy_16, R.drawable.icon_lifebuoy_32));
        iconSizes.put("ae", new IconSizes(R.drawable.icon_light_16, R.drawable.icon_light_32));
        iconSizes.put("af", new IconSizes(R.drawable.icon_lightning_16, R.drawable.icon_lightning_32));
        iconSizes.put("ag", new IconSizes(R.drawable.icon_locked_16, R.drawable.icon_locked_32));
        iconSizes.put("ah", new IconSizes(R.drawable.icon_lunch_16, R.drawable.icon_lunch_32));
        iconSizes.put("e", new IconSizes(R.drawable.icon_map_16, R.drawable.icon_map_32));
        iconSizes.put("u", new IconSizes(R.drawable.icon_medal_16, R.drawable.icon_medal_32));
        iconSizes.put("n", new IconSizes(R.drawable.icon_meeting_16, R.drawable.icon_meeting_32));
        iconSizes.put("w", new IconSizes(R.drawable.icon_megaphone_16, R.drawable.icon_megaphone_32));
        iconSizes.put("q", new IconSizes(R.drawable.icon_mic_16, R.drawable.icon_mic_32));
        iconSizes.put("c", new IconSizes(R.drawable.icon_news_16, R.drawable.icon_news_32));
        iconSizes.put("p", new IconSizes(R.drawable.icon_photo_16, R.drawable.icon_photo_32));
        iconSizes.put("ai", new IconSizes(R.drawable.icon_pin_16, R.drawable.icon_pin_32));
        iconSizes.put("i", new IconSizes(R.drawable.icon_price_16, R.drawable.icon_price_32));
        iconSizes.put("l", new IconSizes(R.drawable.icon_profile_16, R.drawable.icon_profile_32));
        iconSizes.put("v", new IconSizes(R.drawable.icon_question_16, R.drawable.icon_question_32));
        iconSizes.put("aj", new IconSizes(R.drawable.icon_soup_16, R.drawable.icon_soup_32));
        iconSizes.put("s", new IconSizes(R.drawable.icon_star_16, R.drawable.icon_star_32));
        iconSizes.put("ak", new IconSizes(R.drawable.icon_twitter_16, R.drawable.icon_twitter_32));
        iconSizes.put("C", new IconSizes(R.drawable.icon_ticket_16, R.drawable.icon_ticket_32));
        iconSizes.put("t", new IconSizes(R.drawable.icon_todo_16, R.drawable.icon_todo_32));
        iconSizes.put("y", new IconSizes(R.drawable.icon_vine_16, R.drawable.icon_vine_32));
        iconSizes.put("F", new IconSizes(R.drawable.icon_vk_16, R.drawable.icon_vk_32));
        iconSizes.put("al", new IconSizes(R.drawable.icon_whistle_16, R.drawable.icon_whistle_32));
        iconSizes.put("B", new IconSizes(R.drawable.icon_work_16, R.drawable.icon_work_32));
        iconSizes.put("am", new IconSizes(R.drawable.icon_yacht_16, R.drawable.icon_yacht_32));

        // Keys given as image file names.
        iconSizes.put("bookmark.png", new IconSizes(R.drawable.icon_bookmark_16, R.drawable.icon_bookmark_32));
        iconSizes.put("cup.png", new IconSizes(R.drawable.icon_cup_16, R.drawable.icon_cup_32));
        iconSizes.put("folder.png", new IconSizes(R.drawable.icon_folder_16, R.drawable.icon_folder_32));
        iconSizes.put("glasses.png", new IconSizes(R.drawable.icon_glasses_16, R.drawable.icon_glasses_32));
        iconSizes.put("hand.png", new IconSizes(R.drawable.icon_hand_16, R.drawable.icon_hand_32));
        iconSizes.put("heart.png", new IconSizes(R.drawable.icon_heart_16, R.drawable.icon_heart_32));
        iconSizes.put("home.png", new IconSizes(R.drawable.icon_home_16, R.drawable.icon_home_32));
        // The key "in.png" resolves to the linkedin drawables, so the key text and the resource
        // name differ here.
        iconSizes.put("in.png", new IconSizes(R.drawable.icon_linkedin_16, R.drawable.icon_linkedin_32));
        iconSizes.put("mail.png", new IconSizes(R.drawable.icon_mail_16, R.drawable.icon_mail_32));
        iconSizes.put("money.png", new IconSizes(R.drawable.icon_money_16, R.drawable.icon_money_32));
        iconSizes.put("mic_new.png", new IconSizes(R.drawable.icon_mic_new_16, R.drawable.icon_mic_new_32));
        iconSizes.put("note.png", new IconSizes(R.drawable.icon_note_16, R.drawable.icon_note_32));
        iconSizes.put("pencil.png", new IconSizes(R.drawable.icon_pencil_16, R.drawable.icon_pencil_32));
        iconSizes.put("picture.png", new IconSizes(R.drawable.icon_picture_16, R.drawable.icon_picture_32));
        iconSizes.put("share.png", new IconSizes(R.drawable.icon_share_16, R.drawable.icon_share_32));
        // The key must be spelled exactly "shoping_bag.png" to match; the drawable it resolves to
        // is named shopping_bag.
        iconSizes.put("shoping_bag.png", new IconSizes(R.drawable.icon_shopping_bag_16, R.drawable.icon_shopping_bag_32));
        iconSizes.put("shopping_card.png", new IconSizes(R.drawable.icon_shopping_cart_16, R.drawable.icon_shopping_cart_32));
        // "slideshow_3.png" gives the slides drawables and "slideshow_2.png" gives the slideshow
        // drawables. The number in the key does not follow the resource name.
        iconSizes.put("slideshow_3.png", new IconSizes(R.drawable.icon_slides_16, R.drawable.icon_slides_32));
        iconSizes.put("slideshow_2.png", new IconSizes(R.drawable.icon_slideshow_16, R.drawable.icon_slideshow_32));
        iconSizes.put("student.png", new IconSizes(R.drawable.icon_student_16, R.drawable.icon_student_32));
        iconSizes.put("target.png", new IconSizes(R.drawable.icon_target_16, R.drawable.icon_target_32));
        iconSizes.put("tie.png", new IconSizes(R.drawable.icon_tie_16, R.drawable.icon_tie_32));
        iconSizes.put("train.png", new IconSizes(R.drawable.icon_train_16, R.drawable.icon_train_32));
        iconSizes.put("user.png", new IconSizes(R.drawable.icon_user_16, R.drawable.icon_user_32));
        iconSizes.put("volleyball.png", new IconSizes(R.drawable.icon_volleyball_16, R.drawable.icon_volleyball_32));
        iconSizes.put("dna.png", new IconSizes(R.drawable.icon_dna_16, R.drawable.icon_dna_32));
    }

    /**
     * Returns the 16-size drawable id for a key. It returns defaultValue when the key is null,
     * empty or absent. Example: "b" gives icon_account_16, and "unknown" gives defaultValue
     * unchanged.
     */
    public static int getIcon16(String name, int defaultValue) {
        // TextUtils.isEmpty covers both null and "", so a null key never reaches HashMap.get.
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        // get returns null for an unregistered key. The ternary turns that null into the caller's
        // default instead of dereferencing it.
        final IconSizes sizes = iconSizes.get(name);
        return sizes == null ? defaultValue : sizes.size16;
    }

    /**
     * Same lookup as getIcon16 against the same table, but returns the 32-size id. A key known to
     * one getter is always known to the other.
     */
    public static int getIcon32(String name, int defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        final IconSizes sizes = iconSizes.get(name);
        return sizes == null ? defaultValue : sizes.size32;
    }

    /**
     * Resolves a flag drawable by naming convention rather than from the table, so any country
     * with a matching resource works without a map entry.
     */
    public static int getCountryIcon(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return R.drawable.icon_country_default;
        }

        // The code is lowercased and appended to the prefix. For example, "RU" and "ru" both look
        // up "icon_country_ru".
        int icon = DrawableUtils.getDrawableId(context, "icon_country_" + code.toLowerCase());
        // A result of 0 is treated as "no such drawable" and replaced by the default flag. This
        // method therefore never returns 0.
        return icon == 0 ? R.drawable.icon_country_default : icon;
    }

    /**
     * Immutable pair of resource ids. Both fields are set once in the constructor and only read by
     * the two getters.
     */
    private static class IconSizes {
        final int size16;
        final int size32;

        IconSizes(int size16, int size32) {
            this.size16 = size16;
            this.size32 = size32;
        }
    }
}
