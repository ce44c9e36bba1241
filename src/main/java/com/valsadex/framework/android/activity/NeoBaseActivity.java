/*
 * Abstract base for screens built on ActivityGroup. onCreate installs a full-screen RelativeLayout
 * as mainView and reads the entry animation type from the launching intent, and onResume hands
 * layout building to the subclass. A shared progress dialog is shown and hidden using message,
 * title and font fields that callers set beforehand. Back navigation picks its exit transition
 * from the stored animation type, and a separate helper maps the network operator code to a short
 * label.
 */
package com.valsadex.framework.android.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class NeoBaseActivity extends ActivityGroup {

    /**
     * Intent extra key and its values; of these, only the bottom-to-top value changes behavior, in
     * onBackPressed.
     */
    public final String FROM_ANIM_TYPE = "FROM_ANIM_TYPE";
    public final int ACT_ANIM_TYPE_DEFAULT = 0;
    public final int ACT_ANIM_TYPE_LEFT_TO_RIGHT = 1;
    public final int ACT_ANIM_TYPE_RIGHT_TO_LEFT = 2;
    public final int ACT_ANIM_TYPE_BOTTOM_TO_TOP = 3;
    public final int ACT_ANIM_TYPE_TOP_TO_BOTTOM = 4;
    public final int ACT_ANIM_TYPE_FADE_OUT = 5;
    public final int ACT_ANIM_TYPE_FADE_IN = 6;
    public final int ACT_ANIM_TYPE_ZOOM_OUT = 7;
    public final int ACT_ANIM_TYPE_ZOOM_IN = 8;

    /**
     * Operator codes in the form returned by TelephonyManager.getNetworkOperator, the mobile
     * country code followed by the network code; getNetworkOperatorName maps each one to its
     * label.
     */
    public static final String OPERATOR_SKT = "45005";
    public static final String OPERATOR_KT = "45008";
    public static final String OPERATOR_LGT = "45006";

    public String NETWORKOPERATORNAME = "";

    protected int _iFromAnimType;
    protected ViewGroup bottomView;
    public ViewGroup mainView;
    private boolean screenLockYn = false;
    private final String DEFAULT_PROGRESS_MESSAGE = "거래가 진행중입니다.\r\n잠시만 기다려 주십시오.";
    public ProgressDialog progressDialog;
    private String message = DEFAULT_PROGRESS_MESSAGE;
    private String title = "";
    private String fontname = "";
    /**
     * Counts showProgress calls since the last hideProgress; it plays no part in deciding when the
     * dialog closes.
     */
    private int progressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the default type, so screens started without it get no
        // special back transition.
        _iFromAnimType = getIntent().getIntExtra(FROM_ANIM_TYPE,
                ACT_ANIM_TYPE_DEFAULT);
        mainView = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainView.setLayoutParams(params);
        setContentView(mainView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so createLayout must cope with repeated calls,
        // for example when returning from another activity.
        createLayout();
    }

    /**
     * Any message posted to this handler dismisses baseProgressDialog whatever its content, so
     * that field has to be assigned before a message arrives.
     */
    protected final Handler neoBaseHandler = new Handler() {
        public void handleMessage(Message msg) {
            baseProgressDialog.dismiss();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass is called even while screen lock is on: without it the platform throws
        // SuperNotCalledException.
        super.onConfigurationChanged(newConfig);
    }

    protected ProgressDialog baseProgressDialog;

    public abstract void createLayout();

    public abstract void setContentView();

    /********** Progress 관련 start **********/
    public void showProgress() {
        try {
            progressCount++;
            // If a dialog is already on screen, only its message text is refreshed and no second
            // dialog is created; otherwise a new one opens with indeterminate false and cancelable
            // true.
            if (progressDialog != null) {
                if (progressDialog == null || progressDialog.isShowing()) {
                    setProgressDialogTypeface(progressDialog, getFontname(),
                            getMessageTitle(), getMessage());
                    return;
                }

            }

            progressDialog = ProgressDialog.show(this, getMessageTitle(),
                    getMessage(), false, true);
            // The message text is reapplied only when a font name is set; with the default empty
            // name the dialog keeps the message passed to show.
            if (!getFontname().equals("")) {
                setProgressDialogTypeface(progressDialog, getFontname(),
                        getMessageTitle(), getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        // One call closes the dialog however many times showProgress ran, so three shows and one
        // hide leave nothing on screen; the message returns to the default for the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                setMessage(DEFAULT_PROGRESS_MESSAGE);
                progressCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setScreenLockYn(boolean screenLock) {
        screenLockYn = screenLock;
    }

    @Override
    public void onBackPressed() {

        // finish 처리시 특정 액션을 값으로 하여 애니메이션 설정.
        finish();
        // overridePendingTransition applies to the finish just requested, so it comes after
        // finish; other types use the platform's default exit animation.
        switch (_iFromAnimType) {
        case ACT_ANIM_TYPE_BOTTOM_TO_TOP:
            overridePendingTransition(R.anim.hold, R.anim.slide_from_up);
            break;

        default:
            break;
        }
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessageTitle() {
        return this.title;
    }

    public void setMessageTitle(String t) {
        this.title = t;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFontname() {
        return fontname;
    }

    public void setFontname(String fontname) {
        this.fontname = fontname;
    }

    /**
     * ProgressDialog 의 메시지를 지정한다.
     */
    private void setProgressDialogTypeface(ProgressDialog Progress,
            String fontname, String title, String message) {
        // Only the message view is updated; the font name and title arguments are not applied
        // here.
        TextView tv1 = (TextView) Progress.findViewById(android.R.id.message);
        tv1.setText(message);
    }

    /**
     * Android Activity 의 Assets 에 있는 글자체를 로컬 파일로 복사한 뒤 불러오는 메소드.
     */
    private Typeface getTypeFace(String fontname) {

        // assets 폴더에 있는 글꼴 이름으로 글꼴의 절대경로 지정..
        // 안드로이드H/W 상의 절대경로가 아니라 S/W상의 절대 경로
        // /data/data/[패키지명]/[글꼴이름]
        String fontpath = "/data/data/" + this.getPackageName() + "/" + fontname;

        // 불러오기에 필요한 객체들.
        InputStream is = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {

            // An existing copy is deleted and recreated empty, so the asset is written into it
            // from the start.
            File f = new File(fontpath);
            if (f.exists()) {
                f.delete();
                f.createNewFile();
            }
            AssetManager assetManager = this.getAssets();

            is = assetManager.open("fonts/" + fontname);

            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(f);
            bos = new BufferedOutputStream(fos);
            // Copies in 1024-byte chunks, writing only the count read each time, until read
            // returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read = 0;

            // assets에서 불러온 글꼴의 Stream정보를 가져와서
            // 로컬 파일 저장소 위치(임시)로.. 내보낸다..
            while ((read = bis.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, read);
            }

            // Flushing before the streams close makes the buffered bytes reach the file that
            // createFromFile reads.
            bos.flush();

        } catch (FileNotFoundException e) {
            // 글꼴 파일이 없으면 조용히 넘어간다.
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (bis != null)
                    bis.close();
                if (fos != null)
                    fos.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 생성한 글자체로부터 Typeface를 얻기 위해.. Typeface.createFromFile()를 사용.
        Typeface mFace = Typeface.createFromFile(fontpath);
        // If the asset was missing, the copy is skipped without a log and the typeface is still
        // loaded from fontpath.
        return mFace;
    }

    public String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A code that matches none of the three constants is returned unchanged as the raw numeric
        // string.
        String opcode = tm.getNetworkOperator();
        if (opcode.equals(OPERATOR_SKT))
            opcode = "SKT";
        else if (opcode.equals(OPERATOR_KT))
            opcode = "KT";
        else if (opcode.equals(OPERATOR_LGT))
            opcode = "LGT";

        return opcode;
    }

    /********** Progress 관련 end **********/

    protected static final int TAKE_PICTURE = 7000;
}
