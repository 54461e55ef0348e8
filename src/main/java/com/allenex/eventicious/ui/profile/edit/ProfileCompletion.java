/*
 * Scores profile completeness in quarters: every section with at least one non-empty value adds 25
 * percent. percentComplete scores a stored profile from four fixed groups of its fields. compute
 * scores the edit-form categories, counting only visible fields, and labels each category still
 * missing a value with what filling it would add.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.text.TextUtils;
import android.util.Pair;

import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ProfileCompletion {

    /**
     * COUNT is the number of sections the score divides by, so each filled section adds 100 / 4 =
     * 25.
     */
    private static final int POINT = 4;
    private static final float COUNT = 4.0f;

    private final Set<ProfileCategory> incompleteSections = new HashSet<>();

    public int percentComplete(Profile2 profile) {
        List<List<String>> sections = new ArrayList<>(POINT);
        List<String> main = new ArrayList<>(POINT);
        main.add(profile.getFirstName());
        main.add(profile.getLastName());
        main.add(profile.getPhone());
        main.add(profile.getEmail());
        sections.add(main);

        List<String> work = new ArrayList<>(2);
        work.add(profile.getCompany());
        work.add(profile.getPosition());
        sections.add(work);

        List<String> address = new ArrayList<>(3);
        address.add(profile.getInterests());
        address.add(profile.getSkills());
        address.add(profile.getDescription());
        sections.add(address);

        List<String> social = new ArrayList<>(4);
        social.add(profile.getVk());
        social.add(profile.getFacebook());
        social.add(profile.getLinkedIn());
        social.add(profile.getTwitter());
        sections.add(social);

        // Example: with the first name and LinkedIn set and everything else empty, filled = 2, and
        // 2 * 100 / 4 gives 50.
        int filled = 0;

        // a section counts as filled when any of its values is set
        for (List<String> section : sections) {
            for (String field : section) {
                if (!TextUtils.isEmpty(field)) {
                    filled++;
                    break;
                }
            }
        }

        return (int) (filled * 100.0f / COUNT);
    }

    /**
     * Java evaluates the pair's arguments left to right, so countFilled fills incompleteSections
     * before markSections reads it.
     */
    public Pair<Integer, List<ProfileCategory>> compute(List<ProfileCategory> items) {
        return new Pair<>(countFilled(items), markSections(items));
    }

    /**
     * A category enters the incomplete set at its first visible field and leaves it once any
     * visible field has a value; categories with no visible field are never added. Null or empty
     * input scores 0.
     */
    private int countFilled(List<ProfileCategory> items) {
        if(items == null || items.isEmpty()) {
            return 0;
        }

        float filled = 0;

        for(ProfileCategory section : items) {
            for(ProfileField field : section.getFields()) {
                if(!field.isVisible()) {
                    continue;
                }

                if(!incompleteSections.contains(section)) {
                    incompleteSections.add(section);
                }

                if(!TextUtils.isEmpty(field.getValue())) {
                    filled++;
                    if(incompleteSections.contains(section)) {
                        incompleteSections.remove(section);
                    }
                    break;
                }
            }
        }

        return (int) (filled * 100.0f / COUNT);
    }

    /**
     * Categories still incomplete are labelled "+25%", the amount filling them would add; all
     * others get a null value.
     */
    private List<ProfileCategory> markSections(List<ProfileCategory> items) {
        for(ProfileCategory section : items) {
            if(incompleteSections.contains(section)) {
                section.setValue(String.format(Locale.US, "+%d%%", 25));
            } else {
                section.setValue(null);
            }
        }

        return items;
    }
}
