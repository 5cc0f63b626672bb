/*
 * Home screen fragment whose five buttons share one click listener that opens PilihKelasActivity,
 * AplikasiSeruActivity, SettingActivity or LeaderBoardActivity, or starts a share. Creating the
 * fragment also starts a background task that, when isExamExist reports false, hands the EXAM
 * asset folder to copyAssetFolder and unzips EXAM.zip under external storage. onCreate builds the
 * listener and starts the task; onCreateView, which the lifecycle calls afterwards, binds that
 * listener.
 */
package com.galdador.aducerdascermat.home;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.play.PilihKelasActivity;
import com.galdador.aducerdascermat.utility.AplikasiSeruActivity;
import com.galdador.aducerdascermat.utility.LeaderBoardActivity;
import com.galdador.aducerdascermat.utility.SettingActivity;
import com.yk.common.BaseFragment;
import com.yk.common.Config;
import com.yk.common.MyZipDecompress;
import com.yk.common.Tracer;

import java.io.File;

public class FragmentHome extends BaseFragment {

    MyOnClickListener myOnClickListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, null);

        v.findViewById(R.id.btn_mulai).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_aplikasi_seru).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_setting).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_share).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_leader_board).setOnClickListener(myOnClickListener);

        initBanner(v);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to run before onCreateView binds the listener, or the buttons would get null.
        // Each new fragment instance starts the task again and relies on its isExamExist check.
        myOnClickListener = new MyOnClickListener();
        new AsyncExtract().execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracer.d("FragmentSetting");
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent mIntent;
            // An id not listed below does nothing.
            switch (v.getId()) {
                case R.id.btn_mulai:
                    mIntent = new Intent(getActivity(), PilihKelasActivity.class);
                    startActivity(mIntent);
                    break;

                case R.id.btn_aplikasi_seru:
                    mIntent = new Intent(getActivity(), AplikasiSeruActivity.class);
                    startActivity(mIntent);
                    break;

                case R.id.btn_setting:
                    mIntent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(mIntent);
                    break;

                case R.id.btn_share:
                    doShare("AduCerdasCermat");
                    break;

                case R.id.btn_leader_board:
                    mIntent = new Intent(getActivity(), LeaderBoardActivity.class);
                    startActivity(mIntent);
                    break;
            }
        }
    }

    /**
     * doInBackground returns an empty string and no callback is overridden, so the UI is not told
     * when extraction ends.
     */
    private class AsyncExtract extends AsyncTask<String, String, String> {

        // Taken on the UI thread while the fragment is attached, because getActivity() returns
        // null after detach.
        final AssetManager assets = getActivity().getAssets();

        @Override
        protected String doInBackground(String... params) {

            // The arguments equal what FragmentPilihKelas sends for btn_kelas6; only when this
            // check fails is anything copied or unzipped.
            if(!isExamExist(6, 8, 1, 1)){
                Tracer.d("EXAM NOT EXIST");

                String destinationPath = Config.ROOT_PATH;
                copyAssetFolder(assets, "EXAM", destinationPath);

                // ROOT_PATH is resolved under external storage, and EXAM.zip is appended by plain
                // concatenation, so ROOT_PATH must end with a separator for the zip to sit inside
                // that folder.
                File targetZip = new File(Environment.getExternalStorageDirectory(), destinationPath + "EXAM.zip");
                File targetFolder = new File(Environment.getExternalStorageDirectory(), destinationPath);

                // Extracts into the same external-storage folder whose path was handed to
                // copyAssetFolder.
                MyZipDecompress dec = new MyZipDecompress(targetZip.getAbsolutePath(), targetFolder.getAbsolutePath());
                dec.unzip();
            }

            return "";

        }
    }
}
