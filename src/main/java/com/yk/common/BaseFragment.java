/*
 * Shared base for fragments. onCreate builds the inflater, preferences and two progress dialogs
 * for subclasses. onResume and onPause start and pause one looping MediaPlayer held statically in
 * GlobalVar with its saved position, so the music carries on from screen to screen. The class also
 * loads the first server banner into a view and opens a share chooser. Its file helpers map paths
 * onto external storage to check, list, read and copy exam files.
 */
package com.yk.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdador.aducerdascermat.POJO.Banner;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.parser.ParserBanner;
import com.galdador.aducerdascermat.rest.AcerRestClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Base of the app's fragments. The fields are set in onCreate, so subclasses that override
 * onCreateView without super can use them. Paths given to the file helpers are relative to
 * external storage plus Config.ROOT_PATH, where the exam data unpacks.
 */
public class BaseFragment extends Fragment {

    protected LayoutInflater inflater;
    protected MyPreferences pref;
    protected ProgressDialog loadingDialog, loadingInternetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        pref = new MyPreferences(getActivity());
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Mohon tunggu...");
        loadingInternetDialog = new ProgressDialog(getActivity());
        loadingInternetDialog.setMessage("Menghubungi server...");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the music only when the setting allows it, while onPause below pauses
        // it whatever the setting.
        if (isMusicOn()) {
            playMusic(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMusic();
    }

    /**
     * The "Musik" setting; music is on until it is switched off.
     */
    public boolean isMusicOn() {
        // Anything but "0" counts as on, including a missing key, because the default is "1".
        return !"0".equals(pref.getPref("musik", "1"));
    }

    /**
     * Plays the shared background music from GlobalVar.mediaLength2, creating it once.
     */
    public static void playMusic(Context context) {
        if (GlobalVar.mPlayer2 == null) {
            // Created from the application context, so the player does not hold the calling
            // activity. Every later call reuses this one player.
            GlobalVar.mPlayer2 = MediaPlayer.create(context.getApplicationContext(), R.raw.musik);
            GlobalVar.mPlayer2.setLooping(true);
        }
        // Resumes from the position pauseMusic last saved.
        GlobalVar.mPlayer2.seekTo(GlobalVar.mediaLength2);
        GlobalVar.mPlayer2.start();
    }

    public static void pauseMusic() {
        // Only a playing player is paused and has its position saved, so a second pause keeps the
        // first saved position.
        if (GlobalVar.mPlayer2 != null && GlobalVar.mPlayer2.isPlaying()) {
            GlobalVar.mPlayer2.pause();
            GlobalVar.mediaLength2 = GlobalVar.mPlayer2.getCurrentPosition();
        }
    }

    /**
     * Asks the server for the banner list and shows the first banner in the view's banner image;
     * a tap opens its link. Without an answer or banners the image stays hidden.
     */
    public void initBanner(View v) {
        final ImageView banner = (ImageView) v.findViewById(R.id.banner);
        AcerRestClient.get("banner", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ArrayList<Banner> banners = new ParserBanner(new String(responseBody)).getData();
                if (banners == null || banners.isEmpty()) {
                    return;
                }
                final Banner item = banners.get(0);
                // banner_image is fetched as a full URL with a fresh client, not through
                // AcerRestClient's base URL.
                new AsyncHttpClient().get(item.banner_image, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] image) {
                        banner.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                        banner.setVisibility(View.VISIBLE);
                        banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // item is final, so every tap opens the link of that same first
                                // banner.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.banner_link)));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] image, Throwable error) {
                        Tracer.d("Banner image not loaded: " + item.banner_image);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Tracer.d("No banner: " + statusCode);
            }
        });
    }

    public void doShare(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The started activity is the chooser. The send intent travels inside it as its
        // EXTRA_INTENT.
        startActivity(Intent.createChooser(intent, "Bagikan"));
    }

    public String getAbsoluteFilePath(String path) {
        // No separator is added between Config.ROOT_PATH and path; they are simply concatenated.
        return new File(Environment.getExternalStorageDirectory(), Config.ROOT_PATH + path).getAbsolutePath();
    }

    public boolean isExamExist(int kelas, int matapelajaran, int bab, int level) {
        // For example, kelas 1, matapelajaran 8, bab 1, level 1 checks EXAM/1/8/1/1 under the
        // root. The result is true only if that path is a directory.
        return new File(getAbsoluteFilePath("EXAM/" + kelas + "/" + matapelajaran + "/" + bab + "/" + level)).isDirectory();
    }

    /**
     * The name of the question set file in the folder, or null when there is none.
     */
    public String getQuestionSetName(String folder) {
        String[] names = new File(getAbsoluteFilePath(folder)).list();
        // File.list returns null when the folder is missing or unreadable. Otherwise the first
        // name is taken in the order File.list gives, which it does not promise to be sorted.
        return names == null || names.length == 0 ? null : names[0];
    }

    public String readFromSdCard(String path, Activity activity) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(getAbsoluteFilePath(path)), "UTF-8"));
            // Each line gets a newline appended, so the result ends with one even if the file does
            // not. On an IOException the text read so far is returned, or an empty string if the
            // file never opened.
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Copies the files of an asset folder into toPath, relative to external storage.
     */
    public void copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            File target = new File(Environment.getExternalStorageDirectory(), toPath);
            target.mkdirs();
            byte[] buffer = new byte[8192];
            // Only the direct entries of the asset folder are copied, with no recursion into
            // subfolders.
            for (String name : assetManager.list(fromAssetPath)) {
                InputStream in = assetManager.open(fromAssetPath + "/" + name);
                OutputStream out = new FileOutputStream(new File(target, name));
                // read returns -1 at end of stream, which ends the loop. Each chunk is written up
                // to the n bytes actually read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            }
        } catch (IOException e) {
            // Any IOException stops the copy at that point, and files already copied stay in
            // place.
            e.printStackTrace();
        }
    }

    public void simpleToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
