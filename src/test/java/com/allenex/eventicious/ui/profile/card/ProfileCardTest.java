/*
 * Runs the profile card screen in a Robolectric activity against a server started once for the
 * class, with a recording navigator in place of real navigation. The single test wires
 * ProfileCardLayout to ProfileCardPresenterImpl through dependencies taken from the signed-in app
 * component. It checks the shown fields, decodes the rendered QR bitmap with ZXing and compares it
 * with a code rebuilt here from HMAC-SHA1, then drives the policy link, the edit menu item and a
 * logout. The order matters: the view must appear before its fields fill, and it disappears only
 * after the logout has sent it back.
 */
package com.allenex.eventicious.ui.profile.card;

import com.allenex.eventicious.AppTest;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.qrcode.QrCodeBitmapFactory;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.ptfrussia.R;
import standin.StandInServer;

/** The profile card of the signed-in attendee: profile, QR code, policy link, edit, closing on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class ProfileCardTest {

    /**
     * Shared by every test in the class: startServer sets it before the first test and stopServer
     * shuts it down after the last, so all tests see one server's data.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Records each navigation request as a string in arrival order, so assertions cover both which
     * actions ran and their sequence; opened URLs are prefixed with "open ".
     */
    private static final class Navigator implements ProfileCardContract.ProfileCardNavigator {
        final List<String> calls = new ArrayList<>();

        @Override
        public void openPolicy(String url) {
            calls.add("open " + url);
        }

        @Override
        public void openProfileEdit() {
            calls.add("edit");
        }

        @Override
        public void goBack() {
            calls.add("back");
        }

        @Override
        public void finish() {
            calls.add("finish");
        }
    }

    @Test
    public void theCardShowsTheProfileWithItsSignedCodeAndClosesOnLogout() throws Exception {
        // The returned app component supplies the current event, the stored profiles and the auth
        // session that the card's dependencies are built from, and it is used again below for the
        // logout.
        final App.AppComponent app = signedIn();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Navigator navigator = new Navigator();
        final ProfileCardLayout view = new ProfileCardLayout(activity);
        // The navigator receives every outward move, so no real screen opens and each move is only
        // recorded.
        view.setPresenter(new ProfileCardPresenterImpl(new ProfileCardDependenciesImpl(
                activity.getResources(),
                app.getEventsComponent().currentEvent(),
                app.getDatabase().getProfiles(),
                new StringsProvider(app.getEmbeddedAssets(), app.getLocaleManager()),
                new QrCodeBitmapFactory(),
                app.getAuth().getSession()), navigator));
        activity.setContentView(view);

        // The presenter starts loading only once the view has appeared, and the QR bitmap arrives
        // asynchronously, so the test waits for a BitmapDrawable before reading any field.
        view.onViewAppeared();
        final ImageView code = view.findViewById(R.id.profile_card_code);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals("Anna Park", ((TextView) view.findViewById(R.id.profile_card_name)).getText().toString());
        assertEquals("Fabrikam", ((TextView) view.findViewById(R.id.profile_card_company)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.profile_card_position).getVisibility());
        // version, name, profile id, then the first 20 hex digits of the HMAC of id and event id
        assertEquals("v2,Anna Park,1001," + hmacHex("100117").substring(0, 20),
                decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // the code takes the card's free height
        assertTrue(code.getHeight() > 0);

        // Both the policy click and the toolbar's edit item reach the navigator, and the wait
        // needs both entries before the order is compared.
        view.findViewById(R.id.profile_card_policy).performClick();
        ((Toolbar) view.findViewById(R.id.profile_card_toolbar)).getMenu().performIdentifierAction(R.id.edit, 0);
        waitFor(() -> navigator.calls.size() == 2);
        assertEquals(List.of("open https://eventapp.example/terms", "edit"), navigator.calls);

        // The logout for event 17 must complete first; the card then reacts by asking the
        // navigator to go back, which the wait below expects.
        app.getAuth().getService().logout(17, false).test().await().assertComplete();
        waitFor(() -> navigator.calls.contains("back"));
        // Called last, so the presenter stops its work only after the logout reaction has been
        // seen.
        view.onViewDisappeared();
    }

    /**
     * Returns the uppercase hex of an HMAC-SHA1 over the UTF-8 text, two digits per byte, so the
     * 20-byte digest gives 40 characters, of which the card's code keeps the first 20. The caller
     * passes the profile id followed by the event id: 1001 and 17 give "100117".
     */
    private static String hmacHex(String text) throws Exception {
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_HMAC_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        final StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Copies the bitmap's pixels row by row into one array, with the stride equal to the width,
     * then lets ZXing binarize and read them; decode throws when no QR code is found, which fails
     * the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
