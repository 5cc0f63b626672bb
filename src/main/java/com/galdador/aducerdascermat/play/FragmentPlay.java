/*
 * Runs one quiz round for the Android screen. init builds a storage path from kelas,
 * matapelajaran, bab and level, parses the question set found there, shuffles it and keeps ten
 * questions. drawExam shows the question at CURRENT_NUMBER with rows A, B and C. Each tap records
 * and scores the answer, opens an explanation dialog and, one second later, draws the next
 * question. After the last question the index wraps to 0, and drawExam then opens the results
 * dialog, which offers replay, a new set, upload and share. arrExam, myAnswer and myScore are
 * indexed alike per question; the sound players exist only between onActivityCreated and
 * onDestroyView.
 */
package com.galdador.aducerdascermat.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galdador.aducerdascermat.POJO.Exam;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.parser.ParserExam;
import com.galdador.aducerdascermat.rest.AcerRestClient;
import com.galdador.aducerdascermat.utility.LeaderBoardActivity;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yk.common.BaseFragment;
import com.yk.common.Config;
import com.yk.common.FormUtils;
import com.yk.common.GlobalVar;
import com.yk.common.Tracer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;

public class FragmentPlay extends BaseFragment implements Config,
        ImageChooserListener {
    protected static final String TAG = null;
    /**
     * Questions of the current round in display order; after a successful init it holds exactly
     * ten entries taken from the shuffled set.
     */
    ArrayList<Exam> arrExam = new ArrayList<Exam>();
    /**
     * myAnswer and myScore are parallel to arrExam by index: myAnswer holds the letter chosen (or
     * the expected key in answer mode) and myScore holds 1 for a correct answer and 0 otherwise.
     */
    ArrayList<String> myAnswer = new ArrayList<String>();
    ArrayList<Integer> myScore = new ArrayList<Integer>();
    /**
     * Set when a round starts or replays; isValidForm subtracts it from the current time to get
     * the duration in milliseconds sent with the score.
     */
    long startTimeStamp;
    /**
     * Index of the question on screen; AnswerClickListener advances it and wraps it back to 0
     * after the last question, which drawExam reads as the end of the round.
     */
    int CURRENT_NUMBER = 0;
    int kelas = 1;

    /**
     * examPath ends in "assets/" and is the base for both the question JSON folder (qFolder) and
     * the answer images under "images/answer/".
     */
    String examPath = "";
    String questionPath = "";
    final String qFolder = "question_set_json";
    LinearLayout content;
    MediaPlayer mpAnswer, mpYay, mpCring;
    public static final int TYPE_EXAM = 0;
    public static final int TYPE_ANSWER = 1;
    int matapelajaran = 1, bab = 1, level = 1;
    ImageView profile;
    protected ImageView generalImgProfile;
    /**
     * TYPE_EXAM starts myAnswer with empty strings; TYPE_ANSWER fills it with each question's
     * answer key and skips the results dialog in drawExam.
     */
    int TYPE = TYPE_EXAM;
    private Uri mImageCaptureUri;
    private Bitmap photo;
    private AlertDialog photoDialogMyF;
    /**
     * chooserType and filePath survive recreation through onSaveInstanceState so
     * reinitializeImageChooser can rebuild the chooser when a picture result arrives.
     */
    private int chooserType;
    private String filePath;
    private ImageChooserManager imageChooserManager;
    private ProgressBar pbar;
    String category_id;
    ViewFlipper content_flipper;
    ImageView img_kelas;

    /**
     * dialogPenjelasan is rebuilt on every answer, so it always refers to the explanation of the
     * most recent answer; the results and upload buttons dismiss it along with their own dialogs.
     */
    Dialog dialogPenjelasan, dialogHasil, dialogUpload;
    EditText e_name, e_mail;
    ProgressDialog uploadDialog;
    /**
     * When true, a return to index 0 draws the first question again instead of opening the results
     * dialog.
     */
    boolean isBack = false;
    protected String MF_IMG_PROFILE = "";
    MediaPlayer mPlayer = null;

    /**
     * The framework recreates fragments through a public no-argument constructor; the values then
     * come from the arguments bundle in onCreate.
     */
    public FragmentPlay() {

    }

    /**
     * Runs init right away, but onCreate runs it again with the values from getArguments and
     * always in TYPE_EXAM mode, so those values replace the ones passed here.
     */
    public FragmentPlay(int mode, int kelas, int matapelajaran, int bab,
                        int level) {
        init(mode, kelas, matapelajaran, bab, level);
    }

    /**
     * Each missing key falls back to 1, so a bundle without a "level" key loads level 1 of the
     * given bab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        kelas = b.getInt("kelas", 1);
        matapelajaran = b.getInt("matapelajaran", 1);
        bab = b.getInt("bab", 1);
        level = b.getInt("level", 1);
        init(TYPE_EXAM, kelas, matapelajaran, bab, level);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_play, null);
        v.findViewById(R.id.btn_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        content = (LinearLayout) v.findViewById(R.id.content);
        img_kelas = (ImageView) v.findViewById(R.id.txt_kelas);
        content_flipper = (ViewFlipper) v.findViewById(R.id.content_flipper);
        return v;
    }

    /**
     * The shared player in GlobalVar is paused and its position kept in mediaLength2 while this
     * screen shows; any exception from it, such as a missing player, is printed and ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            GlobalVar.mPlayer2.pause();
            GlobalVar.mediaLength2 = GlobalVar.mPlayer2.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players come from onActivityCreated, which runs again with each new view.
        mpCring.release();
        mpYay.release();
        mpAnswer.release();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tracer.d("FragmentPlay");
        // Restores the chooser type and capture path saved before recreation, so a picture result
        // that arrives afterwards can still be submitted.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")) {
                filePath = savedInstanceState.getString("media_path");
            }
        }

        // Only kelas 1 to 6 have a title image; any other value leaves the image from the layout.
        switch (kelas) {
            case 1:
                img_kelas.setImageResource(R.drawable.txt_kelas1);
                break;
            case 2:
                img_kelas.setImageResource(R.drawable.txt_kelas2);
                break;
            case 3:
                img_kelas.setImageResource(R.drawable.txt_kelas3);
                break;
            case 4:
                img_kelas.setImageResource(R.drawable.txt_kelas4);
                break;
            case 5:
                img_kelas.setImageResource(R.drawable.txt_kelas5);
                break;
            case 6:
                img_kelas.setImageResource(R.drawable.txt_kelas6);
                break;
        }
        // Three one-shot players: reveal_quiz_sound is released with the view but not started in
        // the shown code; mpAnswer plays on each answer tap and mpYay when the results appear.
        mpCring = MediaPlayer.create(getActivity(), R.raw.reveal_quiz_sound);
        mpCring.setVolume(0.7f, 0.7f);
        mpCring.setLooping(false);

        mpYay = MediaPlayer.create(getActivity(), R.raw.yay);

        mpYay.setVolume(0.5f, 0.5f);
        mpYay.setLooping(false);

        mpAnswer = MediaPlayer.create(getActivity(), R.raw.answer_quiz_sound);
        mpAnswer.setVolume(0.7f, 0.7f);
        mpAnswer.setLooping(false);
        // reset calls init again, so each new view starts with a fresh shuffle, a new start time
        // and the first question drawn.
        reset();

    }

    /**
     * runOnUiThread runs the block at once on the UI thread or posts it there otherwise, so the
     * profile view is only touched from the UI thread. The small thumbnail becomes both the
     * preview and f_image, the file sent by doUploadScore, and the loading dialog opened by
     * chooseImage or takePicture is hidden in both the null and non-null cases.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tracer.d("ImageChoosen");
                if (image != null) {
                    File filePhotoProduct = new File(image.getFileThumbnailSmall());
                    profile.setImageURI(Uri.parse(filePhotoProduct.toString()));
                    f_image = filePhotoProduct;
                }
                loadingDialog.hide();
            }
        });
    }

    /**
     * Closes the loading dialog that chooseImage or takePicture opened when the chooser reports a
     * failure.
     */
    @Override
    public void onError(String s) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.hide();
            }
        });
    }


    /**
     * Any exception from reading, parsing or copying is caught here and only shows the "Soal tidak
     * tersedia" toast, so callers must check arrExam.size() before drawing.
     */
    void init(int mode, int kelas, int matapelajaran, int bab, int level) {

        switch (mode) {
            case TYPE_EXAM:
                TYPE = TYPE_EXAM;
                break;
            case TYPE_ANSWER:
                TYPE = TYPE_ANSWER;
                break;
        }
        // f_class keeps kelas as text for the upload request.
        f_class=kelas+"";
        this.kelas = kelas;
        this.matapelajaran = matapelajaran;
        this.bab = bab;
        this.level = level;
        try {
            // For kelas 4, matapelajaran 2, bab 3, level 1 the base is "EXAM/4/2/3/1/assets/", and
            // the question file is looked up in its "question_set_json" folder.
            examPath = "EXAM/" + kelas + "/" + matapelajaran + "/" + bab + "/"
                    + level + "/assets/";
            String questionSetName = getQuestionSetName(examPath + qFolder);
            // category_id is the part of the set name before the first underscore; a name with no
            // underscore gives the whole name.
            category_id=questionSetName.split("_")[0];
            questionPath = examPath + qFolder + File.separator
                    + questionSetName;

            String strExam = readFromSdCard(questionPath, getActivity());
            System.out.println("Strexam:" + strExam);
            ParserExam parser = new ParserExam(strExam);
            ArrayList<Exam> tempExam = parser.getData();
            // Shuffling before taking the first ten gives each round a random selection of ten
            // questions from the set.
            shuffleArray(tempExam);
            arrExam = new ArrayList<Exam>();
            // The loop always reads ten entries; a set with fewer throws inside it and reaches the
            // catch with only the entries copied so far in arrExam.
            for (int i = 0; i < 10; i++) {
                arrExam.add(tempExam.get(i));
            }
            myAnswer = new ArrayList<String>();
            myScore = new ArrayList<Integer>();

            // Both lists are filled with add(i, ...) in index order, so they end with the same
            // size as arrExam.
            for (int i = 0; i < arrExam.size(); i++) {
                myScore.add(i, 0);

                if (TYPE == TYPE_EXAM) {
                    myAnswer.add(i, "");
                } else {
                    // A one-character key is a single option letter and is kept as is; longer keys
                    // pair question parts with answer parts and are rewritten to indices below.
                    if (arrExam.get(i).getAnswerKey().length() == 1) {
                        myAnswer.add(i, arrExam.get(i).getAnswerKey());
                    } else {
                        // Replace the question/answer texts in a compound key by their indices
                        Exam exam = arrExam.get(i);
                        String key = arrExam.get(i).getAnswerKey();
                        String question[] = exam.getQuestion()
                                .replace(SEPARATOR, SEPARATOR_NEW).split(SEPARATOR_NEW);
                        String questionImage[] = exam.getQuestionImage()
                                .replace(SEPARATOR, SEPARATOR_NEW).split(SEPARATOR_NEW);
                        String answer[] = exam.getAnswer()
                                .replace(SEPARATOR, SEPARATOR_NEW).split(SEPARATOR_NEW);
                        String answerImage[] = exam.getAnswerImage()
                                .replace(SEPARATOR, SEPARATOR_NEW).split(SEPARATOR_NEW);


                        Tracer.d(key);
                        // Each part list is rewritten only when it has more than one element,
                        // because a field without a separator splits into a single element.
                        // Question texts are matched when followed by "<!!>" and answer texts when
                        // preceded by it.
                        if (questionImage.length > 1) {
                            for (int j = 0; j < questionImage.length; j++) {
                                key = key.replace(questionImage[j] + "<!!>", j
                                        + "<!!>");
                            }
                        }
                        Tracer.d("QI" + key);
                        if (question.length > 1) {

                            for (int j = 0; j < question.length; j++) {
                                Tracer.d("" + j);
                                key = key.replace(question[j] + "<!!>", j
                                        + "<!!>");
                            }
                        }
                        Tracer.d("Q" + key);

                        // Example: questions "apel" and "jeruk", answers "merah" and "kuning", key
                        // "apel<!!>merah", SEPARATOR, "jeruk<!!>kuning". The question pass gives
                        // "0<!!>merah" and "1<!!>kuning", and the answer pass gives "0<!!>0" and
                        // "1<!!>1".
                        if (answer.length > 1) {
                            for (int j = 0; j < answer.length; j++) {
                                key = key.replace("<!!>" + answer[j], "<!!>"
                                        + j);
                                Tracer.d("answer:" + key);
                            }
                        }

                        if (answerImage.length > 1) {
                            for (int j = 0; j < answerImage.length; j++) {
                                key = key.replace("<!!>" + answerImage[j],
                                        "<!!>" + j);
                            }
                        }

                        // Final form: "<!!>" becomes a comma and SEPARATOR a semicolon, so the
                        // example above ends as "0,0;1,1".
                        key = key.replace("<!!>", ",").replace(SEPARATOR, ";");

                        Tracer.d(key);

                        myAnswer.add(i, key);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            simpleToast("Soal tidak tersedia");
        }
    }

    /**
     * Fisher-Yates shuffle in place: each step swaps position i with a random index from 0 to i,
     * so every ordering is equally likely as far as Random allows; lists of size 0 or 1 are left
     * untouched.
     */
    static void shuffleArray(ArrayList<Exam> ar) {
        Random rnd = new Random();
        for (int i = ar.size() - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            Exam a = ar.get(index);
            ar.set(index, ar.get(i));
            ar.set(i, a);
        }
    }


    /**
     * Counts the entries equal to 1, so with ten questions the result runs from 0 to 10;
     * unanswered questions hold 0 and count as wrong.
     */
    int calculateNilai() {
        int tmpNilai = 0;
        for (int i = 0; i < myScore.size(); i++) {
            if (1 == myScore.get(i)) {
                tmpNilai++;
            }
            Tracer.d(i + 1 + "." + String.valueOf(myScore.get(i)));
        }

        return tmpNilai;
    }

    /**
     * Shows BENAR in green or SALAH in red together with the question's explanation rendered as
     * HTML; the next button only closes the dialog, because drawing the next question is scheduled
     * by AnswerClickListener.
     */
    void showPenjelasanSoal(final int number, boolean isCorrect) {
        View v = inflater.inflate(R.layout.content_soal_correct, null);
        TextView txt_result = (TextView) v.findViewById(R.id.txt_result);
        TextView txt_explanation = (TextView) v
                .findViewById(R.id.txt_explanation);

        if (isCorrect) {
            txt_result.setText("BENAR");
            txt_result.setTextColor(getResources().getColor(R.color.green));
        } else {
            txt_result.setText("SALAH");
            txt_result.setTextColor(getResources().getColor(R.color.red));
        }

        // Newlines become line breaks for Html.fromHtml, and superscripts are wrapped in small so
        // they render at a smaller size.
        String txtExplanation = arrExam.get(number).getExplanation()
                .replace("\n", "<br>")
                .replace("<sup>", "<sup><small>")
                .replace("</sup>", "</small></sup>");

        txt_explanation.setText(Html.fromHtml(txtExplanation));

        v.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogPenjelasan.dismiss();
            }
        });

        dialogPenjelasan = new Dialog(getActivity(), R.style.PauseDialog);
        // requestFeature has to be called before setContentView on a window, or Android throws, so
        // this order must stay.
        dialogPenjelasan.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogPenjelasan.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialogPenjelasan.setContentView(v);
        dialogPenjelasan.getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialogPenjelasan.show();
        dialogPenjelasan.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Opens right after the last question, on top of the explanation dialog of that last answer;
     * that is why each button below dismisses both dialogs.
     */
    void showAkhirSoal() {
        mpYay.start();
        final int nilaiku = calculateNilai();
        final View v = inflater.inflate(R.layout.dialog_hasil, null);

        // Replay keeps the same ten questions in the same order, while the next button calls reset
        // and draws a new shuffled set.
        v.findViewById(R.id.btn_replay).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogPenjelasan.dismiss();
                        dialogHasil.dismiss();
                        replay();
                    }
                });

        v.findViewById(R.id.btn_next_exam).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogPenjelasan.dismiss();
                        dialogHasil.dismiss();
                        reset();
                    }
                });

        // Leaves the quiz for PilihKelasActivity and finishes the hosting activity, so back does
        // not return to this round.
        v.findViewById(R.id.btn_choose_exam).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogPenjelasan.dismiss();
                        dialogHasil.dismiss();

                        startActivity(new Intent(getActivity(),
                                PilihKelasActivity.class));
                        getActivity().finish();
                    }
                });

        // nilaiku is captured here and turned into a score of nilaiku times ten only when the form
        // is submitted.
        v.findViewById(R.id.btn_adu_nilaiku).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogUpload(nilaiku);
                    }
                });

        v.findViewById(R.id.btn_share_ke_temanku).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        doShare("Scoreku di adu cerdas cermat:"+nilaiku+". Ayo mainkan dan adu nilaimu. Temukan di play store AduCerdasCermat");
                    }
                });

        final ImageView nilai = (ImageView) v.findViewById(R.id.nilai);
        final LinearLayout content = (LinearLayout) v.findViewById(R.id.content);
        int res = 0;
        // The score image is picked in steps of ten: 7 correct answers give 70 and ic_nilai70; any
        // count outside 0 to 10 leaves res at 0.
        switch (nilaiku * 10) {
            case 0:
                res = R.drawable.ic_nilai0;
                break;
            case 10:
                res = R.drawable.ic_nilai10;
                break;
            case 20:
                res = R.drawable.ic_nilai20;
                break;
            case 30:
                res = R.drawable.ic_nilai30;
                break;
            case 40:
                res = R.drawable.ic_nilai40;
                break;
            case 50:
                res = R.drawable.ic_nilai50;
                break;
            case 60:
                res = R.drawable.ic_nilai60;
                break;
            case 70:
                res = R.drawable.ic_nilai70;
                break;
            case 80:
                res = R.drawable.ic_nilai80;
                break;
            case 90:
                res = R.drawable.ic_nilai90;
                break;
            case 100:
                res = R.drawable.ic_nilai100;
                break;
        }
        nilai.setImageResource(res);

        // Runs after layout so the measured width is known; margins are scaled from a design 640
        // pixels wide.
        v.post(new Runnable() {
            @Override
            public void run() {
                // For a width of 1080 the ratio is 1.6875, giving a 371 pixel top margin for the
                // score image and a 641 pixel top with 135 pixel sides for the buttons.
                float ratio = v.getMeasuredWidth() / 640f;
                float margin_top = ratio * 220;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nilai
                        .getLayoutParams();
                lp.setMargins(0, (int) margin_top, 0, 0);
                nilai.setLayoutParams(lp);

                margin_top = ratio * 380;
                float margin_left = ratio * 80;
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) content
                        .getLayoutParams();
                lp1.setMargins((int) margin_left, (int) margin_top,
                        (int) margin_left, 0);
                content.setLayoutParams(lp1);
            }
        });

        dialogHasil = new Dialog(getActivity(), R.style.PauseDialog);
        dialogHasil.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogHasil.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialogHasil.setContentView(v);
        dialogHasil.getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialogHasil.show();
        dialogHasil.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });

    }

    /**
     * Builds the upload form and stores its photo and text views in fields, because onImageChosen
     * and isValidForm read them outside this method.
     */
    void showDialogUpload(final int nilai) {
        View v = inflater.inflate(R.layout.dialog_upload, null);

        profile = ((ImageView) v.findViewById(R.id.profil_foto));
        e_name = ((EditText) v.findViewById(R.id.txt_name));
        e_mail = ((EditText) v.findViewById(R.id.txt_email));
        v.findViewById(R.id.btn_upload_fotoku).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        createPhotoDialog();
                    }
                });

        // The form's own upload button shares the btn_adu_nilaiku id with the results button but
        // lives in this dialog's view; it only uploads when the form passes validation.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_adu_nilaiku:
                        if (isValidForm(nilai))
                            doUploadScore();
                        break;
                }
            }
        };

        v.findViewById(R.id.btn_adu_nilaiku).setOnClickListener(clickListener);

        dialogUpload = new Dialog(getActivity(), R.style.PauseDialog);
        dialogUpload.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogUpload.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialogUpload.setContentView(v);
        dialogUpload.getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialogUpload.show();
    }

    /**
     * Values of the upload request, filled by init (f_class) and isValidForm (the rest) and read
     * by doUploadScore.
     */
    String f_name, f_email, f_class, f_duration, f_score;
    /**
     * Stays null until a picture is chosen, which makes doUploadScore send the default profile
     * image.
     */
    File f_image = null;

    /**
     * Fills the f_ fields as a side effect before validating, so doUploadScore always sends the
     * values read on the latest tap.
     */
    private boolean isValidForm(int nilai) {
        boolean status = false;
        f_name = e_name.getText().toString();
        f_email = e_mail.getText().toString();
        f_duration = (System.currentTimeMillis() - startTimeStamp) + "";
        // The stored count is scaled to a score out of 100 for ten questions, so 8 correct answers
        // send "80".
        f_score = (nilai * 10) + "";
        // The && stops at the first empty field, so the email is only checked once the name is
        // filled.
        if (!FormUtils.isEmptyWithErrorMessage(getActivity(), f_name, "Name")
                && !FormUtils.isEmptyWithErrorMessage(getActivity(), f_email, "Email")) {
            status = true;
        }
        return status;
    }

    /**
     * Starts a new round with a new shuffle; the drawing step is skipped when init left no
     * questions.
     */
    public void reset() {
        startTimeStamp = System.currentTimeMillis();
        myScore.clear();
        myAnswer.clear();
        isFirstTIme = true;
        init(TYPE_EXAM, kelas, matapelajaran, bab, level);

        if (arrExam.size() > 0) {
            CURRENT_NUMBER = 0;
            drawExam(CURRENT_NUMBER);
        }

    }

    /**
     * Restarts the same questions without init; myAnswer and myScore start empty and drawExam
     * grows them one entry per question as it goes.
     */
    void replay() {
        startTimeStamp = System.currentTimeMillis();
        myScore.clear();
        myAnswer.clear();
        isFirstTIme = true;
        CURRENT_NUMBER = 0;
        drawExam(CURRENT_NUMBER);
    }

    /**
     * The device id and email are also saved in preferences before the request is built.
     */
    void doUploadScore() {
        String f_device_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        pref.savePref("device_id", f_device_id);
        pref.savePref("email", f_email);

        RequestParams params = new RequestParams();
        params.add("app_token", "YOUR_APP_TOKEN");
        params.add("device_id", f_device_id);
        params.add("name", f_name);
        params.add("email", f_email);
        params.add("class", f_class);
        params.add("score", f_score);
        params.add("duration", f_duration);
        // A chosen file is sent as is; otherwise the ic_default_profile drawable is encoded as PNG
        // bytes and sent as a stream, and a FileNotFoundException only skips the image part.
        try {
            if (f_image != null)
                params.put("image", f_image);
            else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_default_profile);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bitMapData = stream.toByteArray();
                params.put("image", new ByteArrayInputStream(bitMapData), "user.jpeg");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // onStart and onFinish bracket the request with the internet loading dialog, so it closes
        // on both success and failure.
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingInternetDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingInternetDialog.dismiss();
            }

            // Confirm opens LeaderBoardActivity and finishes this activity; cancel closes the
            // dialogs and replays the same questions.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("Success");
                dialog.setContentText("Successfully upload your score. You can check the leaderboard to compare your score");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startActivity(new Intent(getActivity(), LeaderBoardActivity.class));
                        getActivity().finish();
                    }
                });
                dialog.setConfirmText("Go to leaderboard");
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The alert, the upload form, the results and the last explanation all
                        // close before the new round.
                        sweetAlertDialog.dismissWithAnimation();
                        dialogUpload.dismiss();
                        dialogHasil.dismiss();
                        dialogPenjelasan.dismiss();
                        replay();
                    }
                });
                dialog.setCancelText("Replay");
                dialog.show();

            }

            // A failed upload leaves the upload form open so the user can send again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                FormUtils.simpleToast(getActivity(), "Upload failed.Please try again", SweetAlertDialog.ERROR_TYPE);
            }
        };

        AcerRestClient.post("user/save-cerdas-cermat-score", params, responseHandler);
    }

    /**
     * Only a successful pick or capture is passed to the chooser manager; any other outcome closes
     * the loading dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE
                    || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                // The manager is only created by chooseImage and takePicture, so after recreation
                // it is null and is rebuilt from the restored chooser type and path.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            }
        } else {
            // Nothing was chosen.
            loadingDialog.hide();
        }

    }

    /**
     * reinitialize is given the path saved before leaving, so the result of a capture can be found
     * in the new instance.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType,
                TMP_IMG_ROOT, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    protected void createPhotoDialog() {
        String[] items = {"Ambil dari kamera", "Ambil dari album foto"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Pilih Gambar");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // Row 0 opens the camera and any other row opens the album.
                if (item == 0) {
                    takePicture();
                } else {
                    chooseImage();
                }
            }
        });

        photoDialogMyF = builder.create();

        photoDialogMyF.show();

    }

    /**
     * chooserType is set before choosing so onSaveInstanceState stores the right value if the
     * activity is destroyed while the picker is open.
     */
    private void chooseImage() {
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE,
                TMP_IMG_ROOT, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            loadingDialog.show();
            // The returned path is kept for onSaveInstanceState; the loading dialog shown just
            // before is closed by onImageChosen, onError or a cancelled onActivityResult.
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as chooseImage but for the camera.
     */
    private void takePicture() {
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_CAPTURE_PICTURE,
                TMP_IMG_ROOT, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            loadingDialog.show();
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * True from reset or replay until the first question is drawn, so the first draw at index 0 is
     * not taken for the end of the round.
     */
    private boolean isFirstTIme;

    /**
     * onDrawExam guards against a second draw starting while one runs; such a call is only logged
     * and dropped.
     */
    private void drawExam(int number) {
        if (!onDrawExam) {
            onDrawExam = true;

            // Grows myAnswer and myScore by one entry when this index has none yet, which keeps
            // checkAnswer's set calls in range after replay.
            if (myAnswer.size() < number + 1) {
                myAnswer.add("");
                myScore.add(0);
            }
            content.removeAllViews();
            View v = null;
            System.out.println("Number: " + number + "/" + arrExam.size());
            System.out.println("0 type : " + arrExam.get(number).getType());
            System.out.println("0 type : " + arrExam.get(number).getExamId());
            try {
                if (number < arrExam.size()) {
                    // Index 0 reached after the first draw means the index wrapped past the last
                    // question, so in exam mode the results dialog opens instead of a question.
                    if (number == 0 && !isFirstTIme
                            && TYPE != TYPE_ANSWER && !isBack) {
                        int belumTerjawab = 0;
                        for (int i = 0; i < arrExam.size(); i++) {
                            if (i < myAnswer.size()) {
                                if (myAnswer.get(i) == null
                                        || myAnswer.get(i).length() == 0) {
                                    belumTerjawab++;
                                }
                            } else {
                                belumTerjawab++;
                            }
                        }

                        showAkhirSoal();

                        onDrawExam = false;
                        return;
                    }
                    Exam exam = arrExam.get(number);
                    // Type ids 1 and 3 both render through drawExamType1.
                    if ("1".equals(exam.getTypeId())) {
                        v = drawExamType1(exam, 1);
                    } else if ("2".equals(exam.getTypeId())) {

                    } else if ("3".equals(exam.getTypeId())) {
                        v = drawExamType1(exam, 3);
                    }

                    v.setLayoutParams(new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
            } catch (Exception e) {
                // Any failure while building the view leaves the content area empty and shows a
                // toast with the question's one-based number.
                e.printStackTrace();
                v = null;
                Toast.makeText(getActivity(),
                        "There's error in this exam number "
                                + (CURRENT_NUMBER + 1), Toast.LENGTH_SHORT)
                        .show();
            }

            if (v != null)
                content.addView(v);
            if (isFirstTIme) {
                isFirstTIme = false;
            }

            onDrawExam = false;
        } else {
            Tracer.d("Please wait, drawing prev exam not yet finished");
        }

    }

    /**
     * Builds one question view with three option rows, A, B and C; each answer string starts with
     * its letter, and each row is set visible only when an answer with that letter exists.
     */
    View drawExamType1(Exam exam, int type) {
        View v = inflater.inflate(R.layout.content_soal, null);

        TextView question = (TextView) v.findViewById(R.id.txt_question);

        final LinearLayout l1 = ((LinearLayout) v.findViewById(R.id.layoutA));
        final LinearLayout l2 = ((LinearLayout) v.findViewById(R.id.layoutB));
        final LinearLayout l3 = ((LinearLayout) v.findViewById(R.id.layoutC));

        l1.setClickable(true);
        l2.setClickable(true);
        l3.setClickable(true);

        AnswerClickListener answerClickListener = new AnswerClickListener();
        l1.setOnClickListener(answerClickListener);
        l2.setOnClickListener(answerClickListener);
        l3.setOnClickListener(answerClickListener);

        Button b1 = (Button) l1.findViewById(R.id.answer);
        Button b2 = (Button) l2.findViewById(R.id.answer);
        Button b3 = (Button) l3.findViewById(R.id.answer);

        ImageView b1img = (ImageView) l1.findViewById(R.id.btn);
        ImageView b2img = (ImageView) l2.findViewById(R.id.btn);
        ImageView b3img = (ImageView) l3.findViewById(R.id.btn);

        // An empty field splits into one empty string, so the getAnswer length check below stops
        // substring from running on an empty answer.
        String answer[] = exam.getAnswer().replace(SEPARATOR, SEPARATOR_NEW).split(SEPARATOR_NEW);
        String answerImage[] = exam.getAnswerImage().replace(SEPARATOR, SEPARATOR_NEW)
                .split(SEPARATOR_NEW);

        System.out.println("Total image at answer:" + answerImage.length);
        if (exam.getAnswer().length() > 0) {
            for (int i = 0; i < answer.length; i++) {
                boolean answerIsImage = false;
                // The letter is the first character and the text starts at the third, so "B.12"
                // selects row B with the text "12"; letters other than A, B or C set no row.
                String abjad = answer[i].substring(0, 1).toUpperCase();
                // This check is needed because an empty image field splits into one empty name,
                // and every answer contains the empty string, so every answer would otherwise be
                // taken for an image.
                if (exam.getAnswerImage().length() > 0) {
                    for (int j = 0; j < answerImage.length; j++) {
                        if (answer[i].contains(answerImage[j])) {
                            answerIsImage = true;
                            try {
                                Drawable d = Drawable.createFromPath(getAbsoluteFilePath(examPath
                                        + "images/answer/" + answerImage[j]));
                                // Image answers are a quarter of the screen wide and keep their
                                // aspect ratio: on a 1080 pixel screen cw is 270, and a 200 by 100
                                // image gets ch 135.
                                int cw = getActivity().getWindowManager()
                                        .getDefaultDisplay()
                                        .getWidth()
                                        / 4;
                                int ch = d.getIntrinsicHeight() * cw
                                        / d.getIntrinsicWidth();
                                if ("A".equals(abjad)) {
                                    l1.setVisibility(View.VISIBLE);
                                    b1.setBackgroundDrawable(d);
                                    b1.setLayoutParams(new LinearLayout.LayoutParams(
                                            cw, ch));
                                    b1img.setImageResource(R.drawable.btn_a);
                                } else if ("B".equals(abjad)) {
                                    l2.setVisibility(View.VISIBLE);
                                    b2.setBackgroundDrawable(d);
                                    b2.setLayoutParams(new LinearLayout.LayoutParams(
                                            cw, ch));
                                    b2img.setImageResource(R.drawable.btn_b);
                                } else if ("C".equals(abjad)) {
                                    l3.setVisibility(View.VISIBLE);
                                    b3.setBackgroundDrawable(d);
                                    b3.setLayoutParams(new LinearLayout.LayoutParams(
                                            cw, ch));
                                    b3img.setImageResource(R.drawable.btn_c);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Text answers get a transparent background and the same line break and
                // superscript handling as the question.
                if (!answerIsImage) {
                    String txtAnswer = answer[i].substring(2);
                    txtAnswer = txtAnswer.replace("\n", "<br>");
                    txtAnswer = txtAnswer.replace("<sup>", "<sup><small>");
                    txtAnswer = txtAnswer.replace("</sup>", "</small></sup>");
                    if ("A".equals(abjad)) {
                        l1.setVisibility(View.VISIBLE);
                        b1.setText(Html.fromHtml(txtAnswer));
                        b1.setBackgroundColor(Color.TRANSPARENT);
                        b1img.setImageResource(R.drawable.btn_a);
                    } else if ("B".equals(abjad)) {
                        l2.setVisibility(View.VISIBLE);
                        b2.setBackgroundColor(Color.TRANSPARENT);

                        b2.setText(Html.fromHtml(txtAnswer));
                        b2img.setImageResource(R.drawable.btn_b);
                    } else if ("C".equals(abjad)) {
                        l3.setVisibility(View.VISIBLE);
                        b3.setBackgroundColor(Color.TRANSPARENT);
                        b3.setText(Html.fromHtml(txtAnswer));
                        b3img.setImageResource(R.drawable.btn_c);
                    }
                }
                System.out.println(CURRENT_NUMBER + "." + answer[i]);
            }
        }

        question.setText(Html.fromHtml(exam.getQuestion().replace("\n", "<br>")
                .replace("<sup>", "<sup><small>")
                .replace("</sup>", "</small></sup>")));
        return v;
    }

    /**
     * Stores the answer, then compares it with the key ignoring case, sets the score to 1 or 0 and
     * opens the explanation dialog.
     */
    private boolean checkAnswer(int number, String answer) {
        myAnswer.set(number, answer);
        if (answer.toUpperCase().equals(
                arrExam.get(number).getAnswerKey().toUpperCase())) {
            myScore.set(number, 1);
            showPenjelasanSoal(number, true);
            return true;
        } else {
            myScore.set(number, 0);
            showPenjelasanSoal(number, false);
            return false;
        }

    }

    private String getAnswer(int number) {

        return myAnswer.get(number);
    }

    private static class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {

            }
        }
    }

    /**
     * One listener serves all three rows and reads the tapped row's id to know the letter.
     */
    private class AnswerClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.layoutA:
                    checkAnswer(CURRENT_NUMBER, "A");
                    // The index is advanced before the delayed draw: with ten questions, index 9
                    // becomes 0, which drawExam turns into the results dialog.
                    CURRENT_NUMBER = (CURRENT_NUMBER + 1 < arrExam.size() ? CURRENT_NUMBER + 1
                            : 0);
                    Handler h = new Handler();
                    // The one-second delay lets the answer sound and the explanation dialog appear
                    // before the content behind them is replaced. It is dropped once the screen
                    // has been left.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded())
                                return;
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    drawExam(CURRENT_NUMBER);
                                }
                            });
                        }
                    }, 1000L);
                    // The sound starts after the draw has been scheduled, so it plays during the
                    // one-second wait.
                    mpAnswer.start();
                    break;
                case R.id.layoutB:
                    // Same steps as row A, with the letter B.
                    checkAnswer(CURRENT_NUMBER, "B");
                    CURRENT_NUMBER = (CURRENT_NUMBER + 1 < arrExam.size() ? CURRENT_NUMBER + 1
                            : 0);
                    Handler h1 = new Handler();
                    h1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded())
                                return;
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    drawExam(CURRENT_NUMBER);
                                }
                            });
                        }
                    }, 1000L);
                    mpAnswer.start();

                    break;
                case R.id.layoutC:
                    // Same steps as row A, with the letter C.
                    checkAnswer(CURRENT_NUMBER, "C");
                    CURRENT_NUMBER = (CURRENT_NUMBER + 1 < arrExam.size() ? CURRENT_NUMBER + 1
                            : 0);
                    Handler h2 = new Handler();
                    h2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded())
                                return;
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    drawExam(CURRENT_NUMBER);
                                }
                            });
                        }
                    }, 1000L);
                    mpAnswer.start();
                    break;
            }
        }
    }

    /**
     * Set only while drawExam runs; a second draw that arrives during that time is ignored.
     */
    boolean onDrawExam;
}
