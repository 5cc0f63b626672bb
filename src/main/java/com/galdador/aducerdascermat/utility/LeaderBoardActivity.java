/*
 * Requests the leaderboard once per creation and parses the body with ParserLeaderboard.
 * showLeaderboard then appends views to the content layout: a header for each kelas, followed by
 * one inflated row per entry. A failed request is only logged and leaves the layout empty.
 */
package com.galdador.aducerdascermat.utility;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdador.aducerdascermat.POJO.LeaderBoard;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.parser.ParserLeaderboard;
import com.galdador.aducerdascermat.rest.AcerRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yk.common.BaseActivity;
import com.yk.common.Tracer;

import org.apache.http.Header;

import java.util.TreeSet;

/**
 * Shows the server's leaderboard: for each kelas its rows of rank, name and score, in the
 * server's order.
 */
public class LeaderBoardActivity extends BaseActivity {

    /**
     * Looked up in onCreate. showLeaderboard only appends to it and never clears it.
     */
    LinearLayout content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        content = (LinearLayout) findViewById(R.id.content);

        AcerRestClient.get("user/cerdas-cermat-leaderboard", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                showLeaderboard(new ParserLeaderboard(new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Tracer.d("Leaderboard failed: " + statusCode);
            }
        });
    }

    void showLeaderboard(ParserLeaderboard parser) {
        // A parse that produced no data map shows nothing.
        if (parser.data == null) {
            return;
        }
        // TreeSet sorts the kelas keys as strings, not numbers, so keys "1", "10" and "2" come out
        // in exactly that order.
        for (String kelas : new TreeSet<String>(parser.data.keySet())) {
            TextView header = new TextView(this);
            header.setText("Kelas " + kelas);
            content.addView(header);
            for (LeaderBoard row : parser.data.get(kelas).leaderboard) {
                // Inflated with content as parent but not attached, so the row gets LinearLayout
                // params. The addView below attaches it.
                View v = getLayoutInflater().inflate(R.layout.item_leaderboard, content, false);
                ((TextView) v.findViewById(R.id.txt_rank)).setText(row.rank);
                ((TextView) v.findViewById(R.id.txt_name)).setText(row.name);
                ((TextView) v.findViewById(R.id.txt_score)).setText(row.score);
                content.addView(v);
            }
        }
    }
}
