package com.allenex.eventicious.ui.profile.card;

import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.qrcode.QrCodeBitmapFactory;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

/** The profile card of the signed-in attendee: profile, QR code, policy link, closing on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProfileTestSupport.DeviceApp.class)
public class ProfileCardTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static final class CardView implements ProfileCardContract.ProfileCardView {
        Profile2 profile;
        Bitmap code;

        @Override
        public void showProfile(Profile2 profile) {
            this.profile = profile;
        }

        @Override
        public void showQrCode(Bitmap bitmap) {
            code = bitmap;
        }

        @Override
        public void showError(int messageId) {
            throw new AssertionError("error " + messageId);
        }
    }

    private static final class Navigator implements ProfileCardContract.ProfileCardNavigator {
        final List<String> calls = new ArrayList<>();

        @Override
        public void shareCode(String url) {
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
        final App.AppComponent app = signedIn();
        final Navigator navigator = new Navigator();
        final CardView view = new CardView();
        final ProfileCardPresenterImpl presenter = new ProfileCardPresenterImpl(new ProfileCardDependenciesImpl(
                RuntimeEnvironment.getApplication().getResources(),
                app.getEventsComponent().currentEvent(),
                app.getDatabase().getProfiles(),
                new StringsProvider(app.getEmbeddedAssets(), app.getLocaleManager()),
                new QrCodeBitmapFactory(),
                app.getAuth().getSession()), navigator);

        presenter.attachView(view);
        waitFor(() -> view.profile != null && view.code != null);
        assertEquals("Park", view.profile.getLastName());
        // version, name, profile id, then the first 20 hex digits of the HMAC of id and event id
        assertEquals("v2,Anna Park,1001," + hmacHex("100117").substring(0, 20), decode(view.code));

        presenter.onShareClicked();
        presenter.onEditClicked();
        waitFor(() -> navigator.calls.size() == 2);
        assertEquals(List.of("open https://eventapp.example/terms", "edit"), navigator.calls);

        app.getAuth().getService().logout2(17, false).test().await().assertComplete();
        waitFor(() -> navigator.calls.contains("back"));
        presenter.detachView();
    }

    private static String hmacHex(String text) throws Exception {
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_HMAC_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        final StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
