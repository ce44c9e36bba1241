/*
 * Provides an abstract ActivityGroup base that subclasses extend to get a shared progress dialog,
 * screen-transition animations, an SMS broadcast hook and a carrier lookup. onResume calls the
 * subclass's createLayout on every resume, so the layout is rebuilt each time the screen comes
 * back. onCreate reads the enter animation type from the FROM_ANIM_TYPE intent extra into
 * mActAnimType. A back press finishes the activity and plays the bitwise complement of that type
 * as the exit transition through animatedScreen. showProgress and hideProgress share
 * progressDialog, progressCount and the message text set through setMessage.
 */
package com.valsadex.framework.android.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class NeoBaseExtdActivity extends ActivityGroup {

    protected static final int TAKE_PICTURE = 7000;
    protected static final int GET_IMAGE_CONTENT = 7001;

    /**
     * Key of the int intent extra that onCreate reads as the enter animation type.
     */
    public final String FROM_ANIM_TYPE = "FROM_ANIM_TYPE";

    /**
     * Enter types are positive and unload types negative. Each unload value is the bitwise
     * complement of the enter type it reverses, e.g. PUSH_LEFT 8 gives ~8 = -9,
     * UNLOAD_ANIM_PUSH_RIGHT.
     */
    public final int ACT_ANIM_TYPE_FADE_IN = 1;
    public final int ACT_ANIM_TYPE_TO_UP = 2;
    public final int ACT_ANIM_TYPE_TO_DOWN = 3;
    public final int ACT_ANIM_TYPE_TO_LEFT = 4;
    public final int ACT_ANIM_TYPE_TO_RIGHT = 5;
    public final int ACT_ANIM_TYPE_PUSH_UP = 6;
    public final int ACT_ANIM_TYPE_PUSH_DOWN = 7;
    public final int ACT_ANIM_TYPE_PUSH_LEFT = 8;
    public final int ACT_ANIM_TYPE_PUSH_RIGHT = 9;

    public final int UNLOAD_ANIM_TYPE_FADE_OUT = -2;
    public final int UNLOAD_ANIM_SLIDE_TO_DOWN = -3;
    public final int UNLOAD_ANIM_SLIDE_TO_UP = -4;
    public final int UNLOAD_ANIM_SLIDE_TO_RIGHT = -5;
    public final int UNLOAD_ANIM_SLIDE_TO_LEFT = -6;
    public final int UNLOAD_ANIM_PUSH_DOWN = -7;
    public final int UNLOAD_ANIM_PUSH_UP = -8;
    public final int UNLOAD_ANIM_PUSH_RIGHT = -9;
    public final int UNLOAD_ANIM_PUSH_LEFT = -10;

    /**
     * Only the initializer of mActAnimType uses this, and onCreate overwrites that field with the
     * extra or 0.
     */
    public final int ACT_ANIM_TYPE_DEFAULT = this.ACT_ANIM_TYPE_TO_RIGHT;

    /**
     * Static and not final, so a change applies to every instance; hideProgress restores the
     * message to this value.
     */
    public static String DEFAULT_PROGRESS_MESSAGE = "데이타 처리중 입니다.";

    public static final String OPERATOR_SKT = "45005";
    public static final String OPERATOR_KT = "45008";
    public static final String OPERATOR_LGT = "45006";
    public String NETWORKOPERATORNAME = "";

    protected ViewGroup bottomView;
    protected ProgressDialog baseProgressDialog;
    public ProgressDialog progressDialog;
    private boolean screenLockYn = false;
    private String message = DEFAULT_PROGRESS_MESSAGE;
    private String title = "";
    private String fontname = "";
    private int mActAnimType = ACT_ANIM_TYPE_DEFAULT;
    private int progressCount = 0;

    /**
     * Dismisses baseProgressDialog for any message it receives, so baseProgressDialog has to be
     * assigned before a message is sent or handleMessage throws NullPointerException. The
     * no-argument Handler is bound to the looper of the thread that creates the activity.
     */
    protected final Handler neoBaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            baseProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no FROM_ANIM_TYPE extra this stores 0, not ACT_ANIM_TYPE_DEFAULT. Then ~0 = -1
        // matches no case in animatedScreen, so closing keeps the platform's own transition.
        mActAnimType = getIntent().getIntExtra(FROM_ANIM_TYPE, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return to the foreground, not only the first, so createLayout has to
        // cope with running more than once.
        createLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class is called even while screen lock is set: without it the platform throws
        // SuperNotCalledException.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens a new dialog when none exists or the last one was dismissed, and otherwise rewrites
     * the message of the one on screen. Repeated calls therefore show one dialog carrying the
     * latest text.
     */
    public void showProgress() {
        try {
            progressCount++;
            if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
                progressDialog = ProgressDialog.show(NeoBaseExtdActivity.this, getMessageTitle(), getMessage(), false, true);
                // A fresh dialog already shows getMessage(), so its text view is rewritten only
                // when a font name has been set; the default empty name skips this step.
                if (!getFontname().equals("")) setProgressDialogTypeface(progressDialog, getFontname(), getMessageTitle(), getMessage());
            } else if (progressDialog != null && progressDialog.isShowing()) {
                setProgressDialogTypeface(progressDialog, getFontname(), getMessageTitle(), getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One call closes the dialog however many showProgress calls came before, restores the default
     * message and resets the count to 0. With no dialog on screen nothing changes, including the
     * message.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                this.setMessage(DEFAULT_PROGRESS_MESSAGE);
                progressCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void createLayout();

    public abstract void setContentView();

    public void setScreenLockYn(boolean screenLockYn) {
        this.screenLockYn = screenLockYn;
    }

    /**
     * Receives the SMS_ACTION string from mHandleSmsReceiver, which is null when the broadcast
     * lacks that extra.
     */
    protected abstract void execSmsReceivedAction(String paramString);


    /**
     * Forwards each broadcast to execSmsReceivedAction and prints any exception the subclass
     * throws, so onReceive itself does not fail.
     */
    protected final BroadcastReceiver mHandleSmsReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                String smsAction = intent.getStringExtra("SMS_ACTION");
                execSmsReceivedAction(smsAction);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * finish must come first, because overridePendingTransition inside execFinishScreenAnimation
     * affects the transition started just before it.
     */
    public void onBackPressed() {
        finish();
        this.execFinishScreenAnimation();
    }

    public String getMessage() {
        return message;
    }

    public String getMessageTitle() {
        return title;
    }

    public void setMessageTitle(String title) {
        this.title = title;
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
     * Writes message into the dialog's android.R.id.message text view so a dialog already showing
     * picks up new text; the fontname and title arguments are not read.
     */
    private void setProgressDialogTypeface(ProgressDialog dialog, String fontname, String title, String message) {
        TextView tv1 = (TextView) dialog.findViewById(android.R.id.message);
        tv1.setText(message);
    }

    /**
     * Copies the asset fonts/<fontname> into a file named fontname directly under
     * /data/data/<package>, then builds the Typeface from that path. An existing copy is deleted
     * and recreated, so each call rewrites the file from the asset.
     */
    private Typeface getTypeFace(String fontname) {
        String fontFileName = fontname;
        String fontpath = "";
        fontpath = "/data/data/" + getPackageName() + "/" + fontFileName;
        
        InputStream in = null;
        BufferedInputStream buff = null;
        FileOutputStream fos = null;
        BufferedOutputStream bufferOut = null;
        
        try {
            File cFile = new File(fontpath);
            
            if (cFile.exists()) {
                cFile.delete();
                cFile.createNewFile();
            }
            
            AssetManager am = getAssets();
            
            in = am.open("fonts/" + fontFileName);
            buff = new BufferedInputStream(in);
            
            fos = new FileOutputStream(cFile);
            bufferOut = new BufferedOutputStream(fos);

            int len;
            byte[] buffer = new byte[1024];
            // Copies in chunks of up to 1024 bytes until read returns -1, then flushes once at the
            // end of the stream.
            while(true) {
                if((len = buff.read(buffer, 0, 1024)) != -1) {
                    bufferOut.write(buffer, 0, len);
                } else {
                    bufferOut.flush();
                    break;
                }
            }
        }catch (FileNotFoundException e) {
            // a missing font asset is silently ignored
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (buff != null) buff.close();
                if (fos != null) fos.close();
                if (bufferOut != null) bufferOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }

        // Runs even after a caught failure and reads whatever file is at fontpath.
        Typeface mFace = Typeface.createFromFile(fontpath);
        return mFace;
    }
    
    /**
     * Returns the TelephonyManager network operator code, replaced by SKT, KT or LGT when it
     * equals one of the three OPERATOR constants; any other code is returned unchanged.
     */
    public String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String opcode = tm.getNetworkOperator();
        if (opcode.equals(NeoBaseExtdActivity.OPERATOR_SKT)) opcode = "SKT";
        else if (opcode.equals(NeoBaseExtdActivity.OPERATOR_KT)) opcode = "KT";
        else if (opcode.equals(NeoBaseExtdActivity.OPERATOR_LGT)) opcode = "LGT";
        return opcode;
    }
    
    /**
     * Plays the reverse of the enter animation. For example, enter type ACT_ANIM_TYPE_PUSH_UP 6
     * gives ~6 = -7, UNLOAD_ANIM_PUSH_DOWN, which pairs slide_from_down with slide_to_up.
     */
    protected void execFinishScreenAnimation() {
        // maps an enter animation type (n) to its matching unload type (-n - 1)
        int animationType = ~mActAnimType;
        this.animatedScreen(animationType);
    }
    
    /**
     * Applies the given enter or unload value directly, with no complement, to the transition just
     * started by startActivity or finish.
     */
    protected void execScreenAnimation(int animationType) {
        this.animatedScreen(animationType);
    }
    
    /**
     * Picks an enter and exit animation pair: negative values are unload transitions, positive
     * values are enter transitions, and anything else, such as 0 or -1, does nothing. Package
     * animations are looked up by name at run time, so a missing anim resource gives id 0, which
     * overridePendingTransition treats as no animation for that side.
     */
    private void animatedScreen(int animationType) {
        switch (animationType) {
        case UNLOAD_ANIM_PUSH_LEFT:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_left", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_right", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_PUSH_RIGHT:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_right", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_left", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_PUSH_UP:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_up", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_down", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_PUSH_DOWN:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_down", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_up", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_SLIDE_TO_LEFT:
            this.overridePendingTransition(this.getResources().getIdentifier("hold", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_left", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_SLIDE_TO_RIGHT:
            this.overridePendingTransition(this.getResources().getIdentifier("hold", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_right", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_SLIDE_TO_UP:
            this.overridePendingTransition(this.getResources().getIdentifier("hold", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_up", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_SLIDE_TO_DOWN:
            this.overridePendingTransition(this.getResources().getIdentifier("hold", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_down", "anim", this.getPackageName()));
            break;
        case UNLOAD_ANIM_TYPE_FADE_OUT:
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            break;
        case ACT_ANIM_TYPE_FADE_IN:
            this.overridePendingTransition(android.R.anim.fade_in, this.getResources().getIdentifier("hold", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_TO_UP:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_down", "anim", this.getPackageName()), this.getResources().getIdentifier("hold", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_TO_DOWN:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_up", "anim", this.getPackageName()), this.getResources().getIdentifier("hold", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_TO_LEFT:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_right", "anim", this.getPackageName()), this.getResources().getIdentifier("hold", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_TO_RIGHT:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_left", "anim", this.getPackageName()), this.getResources().getIdentifier("hold", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_PUSH_UP:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_up", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_down", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_PUSH_DOWN:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_down", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_up", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_PUSH_LEFT:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_left", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_right", "anim", this.getPackageName()));
            break;
        case ACT_ANIM_TYPE_PUSH_RIGHT:
            this.overridePendingTransition(this.getResources().getIdentifier("slide_from_right", "anim", this.getPackageName()), this.getResources().getIdentifier("slide_to_left", "anim", this.getPackageName()));
            break; 
        }
    }

}
