/*
 * Routes a leaderboard reply covering two kelas and checks how LeaderBoardActivity lays it into
 * R.id.content: a plain TextView heading per kelas, then one row view per entry.
 */
package com.galdador.aducerdascermat.utility;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.aducerdascermat.AppTestCase;
import com.galdador.aducerdascermat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeaderBoardActivityTest extends AppTestCase {

    /**
     * Builds one entry the way the reply carries it, with rank and score as strings.
     */
    static String row(int rank, String name, int score) {
        return "{\"rank\":\"" + rank + "\",\"name\":\"" + name + "\",\"score\":\"" + score
                + "\",\"email\":\"\",\"image\":\"\",\"device_id\":\"d\"}";
    }

    @Test
    public void showsEachKelasWithItsRankedRows() throws Exception {
        route("/api/user/cerdas-cermat-leaderboard", "{\"response\":\"success\",\"data\":{"
                + "\"3\":{\"leaderboard\":[" + row(1, "Budi", 90) + "," + row(2, "Ani", 70) + "]},"
                + "\"1\":{\"leaderboard\":[" + row(1, "Cici", 50) + "]}}}");
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        ViewGroup content = (ViewGroup) board.findViewById(R.id.content);
        // Two headings plus three rows make five children; the screen fills after setup returns,
        // so the test waits for that count.
        waitFor(() -> content.getChildCount() == 5);

        List<String> lines = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            lines.add(v instanceof TextView ? ((TextView) v).getText().toString()
                    : text(v, R.id.txt_rank) + " " + text(v, R.id.txt_name) + " " + text(v, R.id.txt_score));
        }
        // Kelas "3" comes before "1" in the reply, yet the screen must list kelas 1 first; rows
        // keep their rank order.
        assertEquals(Arrays.asList("Kelas 1", "1 Cici 50", "Kelas 3", "1 Budi 90", "2 Ani 70"), lines);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
