/*
 * Checks the edit profile rules under Robolectric, without the app's server. Profiles are built
 * from JSON through Gson and mapped to the database entity for event 17, and pending changes live
 * in a ProfileStorage that FieldFactory fields write into. The tests cover ProfileValidator on a
 * profile merged with its changes, the ProfileCompletion percentages, the link between a required
 * phone, the contacts and the show-phone switch, and how EditProfileAdapter displays stored phones
 * and stores typed text.
 */
package com.allenex.eventicious.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.api.mobile.entities.Profile;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.mapping.ProfileEntitiesKt;
import com.allenex.eventicious.ui.profile.edit.adapters.EditProfileAdapter;
import com.allenex.eventicious.ui.profile.edit.adapters.FieldItemFactory;
import com.allenex.eventicious.ui.profile.edit.fields.CheckboxField;
import com.allenex.eventicious.ui.profile.edit.fields.FieldFactory;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minyushov.adapter.ModularItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;
import ru.ptfrussia.R;

/** The rules the edit profile screen rests on: validation, completion, linked fields, phone display. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileRulesTest {

    /**
     * Parses the JSON as the API's Profile and maps it to the stored Profile2 for event 17, the
     * form that the validator and the completion read.
     */
    private static Profile2 profile(String json) {
        return ProfileEntitiesKt.toProfileEntity(new Gson().fromJson(json, Profile.class), 17);
    }

    /**
     * The base profile has a name and an email but no phone, and the changes JSON overrides it: an
     * empty lastName in the changes fails the name check even though the base profile has one.
     */
    private static ProfileValidator validator(String changes) {
        return new ProfileValidator(profile("{\"id\": 1, \"firstName\": \"Anna\", \"lastName\": \"Park\", \"email\": \"anna@mail.example\"}"),
                new ProfileStorage(JsonParser.parseString(changes).getAsJsonObject()));
    }

    @Test
    public void changesNeedANameAContactAndWellFormedPhoneAndEmail() {
        assertTrue(validator("{}").isNameValid());
        assertFalse(validator("{\"lastName\": \"\"}").isNameValid());
        assertFalse(validator("{\"email\": \"\"}").isContactValid());
        // An empty email still passes when the changes add a phone, because the contact check
        // needs only one of the two.
        assertTrue(validator("{\"email\": \"\", \"phone\": \"+79001234567\"}").isContactValid());
        assertTrue(validator("{\"phone\": \"+79001234567\"}").isPhoneValid());
        // A number that is too short fails the format check even though it starts with a plus
        // sign.
        assertFalse(validator("{\"phone\": \"+7900\"}").isPhoneValid());
        // a phone without its country code is not accepted
        assertFalse(validator("{\"phone\": \"89001234567\"}").isPhoneValid());
        assertTrue(validator("{\"email\": \"anne@mail.example\"}").isEmailValid());
        assertFalse(validator("{\"email\": \"anne@\"}").isEmailValid());
    }

    @Test
    public void completionCountsEachSectionWithAValue() {
        // percentComplete reads the mapped entity directly, while compute below works on sections
        // of fields.
        assertEquals(75, new ProfileCompletion().percentComplete(profile(
                "{\"id\": 1, \"firstName\": \"Anna\", \"company\": \"Fabrikam\", \"vk\": \"anna\"}")));

        final FieldFactory fields = new FieldFactory(new ProfileStorage());
        // compute returns the total in first, 25 here with only the personal section filled. It
        // also sets each section's value: null for a section that already has a value, and the
        // percentage an empty section would add, "+25%", for the empty company section.
        final ProfileCategory personal = new ProfileCategory(0, 0, Arrays.asList(
                fields.createTextField("firstName", 0, 0, "Anna"), fields.createCheckboxField("showPhone", 0, true)));
        final ProfileCategory job = new ProfileCategory(0, 0, Arrays.asList(fields.createTextField("company", 0, 0, "")));
        final List<ProfileCategory> sections = Arrays.asList(personal, job);
        assertEquals(Integer.valueOf(25), new ProfileCompletion().compute(sections).first);
        assertNull(personal.getValue());
        assertEquals("+25%", job.getValue());
    }

    @Test
    public void thePhoneIsRequiredWhileThereIsNoContactAndItsSwitchFollowsIt() {
        final ProfileStorage storage = new ProfileStorage();
        final FieldFactory fields = new FieldFactory(storage);
        final ProfileField phone = fields.createPhoneField("phone", null);
        final ProfileField email = fields.createTextField("email", 0, 0, null);
        final CheckboxField showPhone = fields.createCheckboxField("showPhone", 0, false);
        // The expected lists record every emission in order, so the commits and updates below must
        // keep this order: three required values and three switch values are asserted.
        final CompletionStep required = new RequiredFieldsCheck(phone, Arrays.asList(phone, email));
        final CompletionStep visible = new FieldCompletionStep(phone, showPhone);
        final TestObserver<Boolean> requiredValues = phone.observeRequired().test();
        final TestObserver<Boolean> switchEnabled = showPhone.observeChecked().test();

        required.update();
        visible.update();
        email.commitValue("anna@mail.example");
        required.update();
        phone.commitValue("+79001234567");
        visible.update();
        showPhone.commitValue("true");

        assertEquals(List.of(true, true, false), requiredValues.values());
        assertEquals(List.of(true, false, true), switchEnabled.values());
        // The storage holds only committed values, in commit order because a Gson JsonObject keeps
        // insertion order, and the checkbox is stored as a JSON boolean although it was committed
        // as the text "true".
        assertEquals("{\"email\":\"anna@mail.example\",\"phone\":\"+79001234567\",\"showPhone\":true}",
                storage.getGson().toString());
    }

    @Test
    public void storedPhonesShowWithoutTheirCountryCodeAndTypedTextIsKeptTrimmed() {
        final ProfileStorage storage = new ProfileStorage();
        final FieldFactory fields = new FieldFactory(storage);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        final List<ProfileField> changes = new ArrayList<>();
        // The three hooks are left empty because the test reads changes only through changeStream,
        // which delivers each changed field into changes.
        final EditProfileAdapter adapter = new EditProfileAdapter(list, null) {
            @Override
            protected void onFieldChanged(ProfileField field) {
            }

            @Override
            public void onDoneClicked() {
            }

            @Override
            protected void onCountryCodeClicked() {
            }
        };
        adapter.changeStream().subscribe(changes::add);
        list.setLayoutManager(new EditProfileLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        final FieldItemFactory items = new FieldItemFactory();
        final ProfileField firstName = fields.createTextField("firstName", R.string.profile_first_name, R.string.profile_first_name_add, "Anna");
        final List<ModularItem> rows = new ArrayList<>();
        rows.add(items.createItem(firstName));
        // an 11-digit Russian number written with a leading 8 is read as +7
        for (String stored : new String[]{"89001234567", "8 (900) 123-45-67", "+79001234567", "+44 20 7946 0958"}) {
            rows.add(items.createItem(fields.createPhoneField("phone", stored)));
        }
        // An exact 1080 by 4000 measure and a layout make the RecyclerView bind all five rows at
        // once, so each row is a child below; idling the main looper then runs pending posts, so
        // the inputs hold their text.
        adapter.setItems(rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();

        final List<String> shown = new ArrayList<>();
        // Child 0 is the first-name row and the phones start at child 1. Each shown phone drops
        // its country code: an 11-digit number with a leading 8 or +7 keeps its last ten digits,
        // and a +44 number loses the 44.
        for (int i = 1; i < list.getChildCount(); i++) {
            shown.add(((EditText) list.getChildAt(i).findViewById(R.id.edit_profile_input)).getText().toString());
        }
        assertEquals(List.of("9001234567", "9001234567", "9001234567", "2079460958"), shown);

        ((EditText) list.getChildAt(0).findViewById(R.id.edit_profile_input)).setText("  Anne ");
        // Text typed into the first-name input is stored trimmed at both ends, "  Anne " becoming
        // "Anne", and the change stream last reports that same field object.
        assertEquals("Anne", storage.getGson().get("firstName").getAsString());
        assertEquals(firstName, changes.get(changes.size() - 1));
    }
}
