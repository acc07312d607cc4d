/*
 * Non-cancellable progress dialog that fills its bar over a few seconds and then reports
 * completion. On creation it sizes the panel to the screen and starts a java.util.Timer that runs
 * every second, beginning at once. Each onTimer call posts work to the owning activity's UI
 * thread, which advances tickCount and draws the bar. After the sixth tick, five seconds after the
 * start, it stops the timer, calls DimissListener.downTimeOver and dismisses. The context must be
 * a ProxyActivity, since the constructor casts it and it is used to reach the UI thread.
 */
package com.wallet.exam.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.wallet.core.activities.ProxyActivity;
import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.core.util.timer.BaseTimerTask;
import com.wallet.core.util.timer.ITimerListener;
import com.wallet.exam.R;

import java.util.Timer;

public class CustomProgress extends ProgressDialog implements ITimerListener{
    private ViewGroup.LayoutParams params;
    private LinearLayoutCompat progress_layout;
    private ProgressBar progressBar;
    /**
     * This counts the ticks since the timer started; it is reset to zero by stopTimer.
     */
    private int tickCount = 0;
    private Timer mTimer = null;
    private ProxyActivity mContext;
    private DimissListener listener;
    public CustomProgress(Context context, int themeResId,DimissListener listener) {
        super(context, themeResId);
        // Any context that is not a ProxyActivity makes this cast throw ClassCastException.
        mContext = (ProxyActivity)context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_layout);
        setupView();
        // Back press and outside touches can't close the dialog, so closing is left to the timer.
        setCancelable(false);
    }

    private void setupView(){
        progress_layout = findViewById(R.id.layout_progress);
        params = progress_layout.getLayoutParams();
        if(DimenUtil.getDevicesOrientation() == Configuration.ORIENTATION_PORTRAIT){
            params.width = DimenUtil.getScreenWidth() * 3/4;
        }else{
            params.width = DimenUtil.getScreenWidth() / 2;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        progress_layout.setLayoutParams(params);
        progressBar = findViewById(R.id.progress_result);
        // The timer starts as soon as the views exist, on each onCreate.
        startTimer();
    }

    private void startTimer() {
        mTimer = new Timer();
        BaseTimerTask timerTask = new BaseTimerTask(this);
        // With zero delay and a 1000 ms period, the first run happens at once and the sixth comes
        // five seconds later.
        mTimer.schedule(timerTask, 0L, 1000L);
    }

    private void stopTimer(){
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
            // The count is reset so that a new timer counts from zero again.
            tickCount = 0;
        }
    }

    @Override
    public void onTimer() {
        // Work is posted to the activity's UI thread because progressBar may only be changed
        // there.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is gone (finished or recreated), and the dialog's window with it.
                if (mContext.isDestroyed()) {
                    stopTimer();
                    return;
                }
                // progress advances 20% per tick; closes after the sixth tick
                tickCount ++;
                // Tick 1 shows 20 and tick 5 shows 100; this animated overload of setProgress
                // needs API 24.
                progressBar.setProgress(tickCount*20,true);
                if(tickCount > 5){
                    stopTimer();
                    // The listener is optional here and may be null.
                    if(listener != null) {
                        listener.downTimeOver();
                    }
                    // The listener is told before the dialog is dismissed.
                    dismiss();
                }
            }
        });
    }
}
