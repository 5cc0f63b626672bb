/*
 * Class-picker screen where six buttons share one listener that turns the tapped button into a
 * class number from 1 to 6. The listener then opens PlayActivity with that number plus fixed
 * matapelajaran 8, bab 1 and level 1. A separate listener on the home view starts HomeActivity.
 * The shared listener is built in onCreate, so it exists before onCreateView binds it.
 */
package com.galdador.aducerdascermat.play;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.home.HomeActivity;
import com.yk.common.BaseFragment;
import com.yk.common.GlobalVar;
import com.yk.common.Tracer;

public class FragmentPilihKelas extends BaseFragment{

    MyOnClickListener myOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myOnClickListener = new MyOnClickListener();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_kelas, null);

        // Only these six ids map to class numbers in MyOnClickListener.
        v.findViewById(R.id.btn_kelas1).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_kelas2).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_kelas3).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_kelas4).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_kelas5).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.btn_kelas6).setOnClickListener(myOnClickListener);
        v.findViewById(R.id.home).setOnClickListener(new ClickListener());

        initBanner(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracer.d("FragmentPilihKelas");
    }


    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.home:
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    break;
            }
        }
    }


    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Defaults to 1, so a view with an unlisted id would still start class 1.
            int selKelas = 1;

            switch (v.getId()) {
                case R.id.btn_kelas1:
                    selKelas = 1;
                    break;

                case R.id.btn_kelas2:
                    selKelas = 2;
                    break;
                case R.id.btn_kelas3:
                    selKelas = 3;
                    break;
                case R.id.btn_kelas4:
                    selKelas = 4;
                    break;
                case R.id.btn_kelas5:
                    selKelas = 5;
                    break;
                case R.id.btn_kelas6:
                    selKelas = 6;
                    break;
                default:
                    break;
            }

            // Stores the view id of the tapped button, not the class number in selKelas.
            GlobalVar.SELECTED_CLASS = v.getId();

            // For btn_kelas4 this carries kelas 4, matapelajaran 8, bab 1, level 1; btn_kelas6
            // gives exactly the values FragmentHome passes to isExamExist.
            Bundle bundle = new Bundle();
            bundle.putInt("kelas", selKelas);
            bundle.putInt("matapelajaran", 8);
            bundle.putInt("bab", 1);
            bundle.putInt("level", 1);

            // The extras are attached before startActivity, so PlayActivity receives them in its
            // starting intent.
            Intent mIntent = new Intent(getActivity(), PlayActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
    }
}
