/*
 * Fetches the banner list once per creation. Each banner becomes a row map of title and
 * description, and the rows are bound to the list through a SimpleAdapter. The click listener
 * keeps the parsed list, so a row's position maps straight to the banner whose link it opens. A
 * failed request is only logged, and the list is left without an adapter.
 */
package com.galdador.aducerdascermat.utility;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galdador.aducerdascermat.POJO.Banner;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.parser.ParserBanner;
import com.galdador.aducerdascermat.rest.AcerRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yk.common.BaseActivity;
import com.yk.common.Tracer;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the server's banners by title and description; a tap opens the banner's link.
 */
public class AplikasiSeruActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aplikasi_seru);
        // Declared final so the response callback, which runs after onCreate has returned, can
        // still reach the list.
        final ListView list = (ListView) findViewById(R.id.list);

        AcerRestClient.get("banner", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final ArrayList<Banner> banners = new ParserBanner(new String(responseBody)).getData();
                // A null parse ends here with no adapter set. An empty list still gets an adapter,
                // just with no rows.
                if (banners == null) {
                    return;
                }
                ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Banner banner : banners) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("title", banner.banner_title);
                    row.put("desc", banner.banner_desc);
                    rows.add(row);
                }
                // The keys title and desc fill txt_title and txt_desc, pairing the two arrays by
                // index.
                list.setAdapter(new SimpleAdapter(AplikasiSeruActivity.this, rows, R.layout.item_aplikasi_seru,
                        new String[]{"title", "desc"}, new int[]{R.id.txt_title, R.id.txt_desc}));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows were built in the banners' own order, so position indexes the same
                        // banner. For example, position 1 opens the second banner's link.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banners.get(position).banner_link)));
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Tracer.d("Aplikasi seru failed: " + statusCode);
            }
        });
    }
}
