/*
 * Checks the banner paths against the test server. The home screen shows the first banner and
 * opens its link. With /api/banner unrouted and answering 404, the home banner stays hidden.
 * AplikasiSeruActivity lists every banner and opens the one tapped.
 */
package com.galdador.aducerdascermat.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.aducerdascermat.AppTestCase;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.utility.AplikasiSeruActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerTest extends AppTestCase {

    void serveBanners() throws Exception {
        // Any real PNG serves as the image bytes. Only the first banner's image is routed, since
        // the home view loads only banners.get(0).
        route("/img/kuis.png", 200, Files.readAllBytes(Paths.get("src/main/res/drawable/btn_c.png")));
        // The image and link URLs point at the test server itself, so both the image fetch and the
        // expected intent data are built from serverUrl.
        route("/api/banner", "{\"response\":\"success\",\"data\":["
                + "{\"banner_title\":\"Kuis Hewan\",\"banner_desc\":\"Tebak hewan\",\"banner_image\":\"" + serverUrl
                + "img/kuis.png\",\"banner_link\":\"" + serverUrl + "apps/kuis\"},"
                + "{\"banner_title\":\"Mewarnai\",\"banner_desc\":\"Warnai gambar\",\"banner_image\":\"" + serverUrl
                + "img/warna.png\",\"banner_link\":\"" + serverUrl + "apps/warna\"}]}");
    }

    @Test
    public void homeShowsTheBannerAndItsTapOpensTheLink() throws Exception {
        serveBanners();
        HomeActivity home = startHome();
        View banner = home.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(serverUrl + "apps/kuis", view.getDataString());
    }

    @Test
    public void withoutAnAnswerNoBannerShows() throws Exception {
        HomeActivity home = startHome();
        // Waits until the request has been seen, then sleeps and idles so the 404 reply can reach
        // the main thread before the banner is checked.
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("GET /api/banner")));
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_mulai).getVisibility());
    }

    @Test
    public void aplikasiSeruListsTheBannersAndATapOpensOne() throws Exception {
        serveBanners();
        AplikasiSeruActivity seru = Robolectric.buildActivity(AplikasiSeruActivity.class).setup().get();
        ListView list = (ListView) seru.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // getView(1) is the second row and must carry the second banner's title and description.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Mewarnai", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Warnai gambar", ((TextView) row.findViewById(R.id.txt_desc)).getText().toString());
        // Tapping position 1 must open the second banner's link, apps/warna.
        shadowOf(list).performItemClick(1);
        assertEquals(serverUrl + "apps/warna", shadowOf(seru).getNextStartedActivity().getDataString());
    }
}
