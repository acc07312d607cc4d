/*
 * Draws a horizontally scrolling weight chart with four y-axis labels, left and right step buttons
 * and a title for the selected point. setDataList drives the setup: it finds the weight range,
 * picks how many points fit one screen and rounds the range into labels. It then waits for layout
 * to size the chart so that displayNum points span the scroll view's width, and scrolls to the
 * end. The chart reports selection through onSelect, which shows the picked point's month or date;
 * the buttons step the selection and page the scroll view.
 */
package com.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.wallet.core.util.dimen.DimenUtil;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ui.R;
import com.wallet.ui.widget.adpter.DataSelectListener;
import com.wallet.ui.widget.data.WeightData;

import java.util.ArrayList;
import java.util.List;

public class WeighTrendView extends LinearLayoutCompat implements View.OnClickListener, DataSelectListener {
    private AppCompatButton btnLeft, btnRight;
    private AppCompatTextView tvTitleCenter;
    private RelativeLayout mLayout;
    private SlowHorizontalScrollView slowHorizontalScrollView;
    private ChartView chartView;
    private ViewGroup.LayoutParams params;
    /**
     * Pixel width of one data point; it stays 0 until the first layout pass of resetChartView
     * runs.
     */
    private int pointWidth;
    private int maxScrollValue = 0;
    private List<WeightData> dataList = new ArrayList<>();
    /**
     * Label values from bottom to top; the initial values are replaced on every setDataList.
     */
    private int[] yArray = {40, 50, 60, 70};
    /**
     * Hold the raw weight extremes first, then the rounded label ends written by setYarray, which
     * are what the chart receives.
     */
    private float maxValue, minValue;

    private AppCompatTextView mTvTitleY1, mTvTitleY2, mTvTitleY3, mTvTitleY4;

    /**
     * Divides the scroll view width in resetChartView, so it must stay above 0.
     */
    private int displayNum = 7;
    private int periodType = 1;

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    public void setDataList(List<WeightData> dataList,int periodType) {
        this.dataList = dataList;
        this.periodType = periodType;
        // Order matters: the raw range must be found before setYarray rounds it, and setYarray
        // must run before resetChartView hands maxValue and minValue to the chart.
        maxValue = getMaxWeight(dataList);
        minValue = getMinValue(dataList);
        // For periodType 3 the default of 7 visible points becomes 12, and 12 goes back to 7 for
        // the other types. Other values set through setDisplayNum are kept.
        if (periodType==3&&displayNum==7){
            displayNum = 12;
        }else if (periodType!=3&&displayNum==12){
            displayNum = 7;
        }
        setYarray();
        resetChartView();
    }

    public WeighTrendView(Context context) {
        this(context, null);
    }

    public WeighTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeighTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.weigth_trend_view, this);
        initView(view);
    }


    private void initView(View view) {
        mLayout = view.findViewById(R.id.layout_chat_view);
        slowHorizontalScrollView = view.findViewById(R.id.slow_scroll_view);
        chartView = view.findViewById(R.id.chart_view);
        // This one LayoutParams object is edited and reapplied on each resetChartView pass.
        params = chartView.getLayoutParams();
        chartView.setDensity(DimenUtil.getScreenDensity());
        btnLeft = view.findViewById(R.id.btn_move_left);
        btnRight = view.findViewById(R.id.btn_move_right);
        tvTitleCenter = view.findViewById(R.id.tv_weight_value);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        chartView.setListener(this);
        mTvTitleY1 = view.findViewById(R.id.tv_title_y1);
        mTvTitleY2 = view.findViewById(R.id.tv_title_y2);
        mTvTitleY3 = view.findViewById(R.id.tv_title_y3);
        mTvTitleY4 = view.findViewById(R.id.tv_title_y4);
    }

    private void resetChartView() {
        // The sizes depend on the scroll view's measured width, so the work waits for the next
        // layout pass; the listener removes itself first so it runs once per call.
        slowHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                slowHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For a 720 px wide scroll view and 7 points, pointWidth is 102 after integer
                // division, so 30 points make a 3060 px chart and 6 px of each page go unused.
                pointWidth = slowHorizontalScrollView.getWidth() / displayNum;
                params.width = pointWidth * dataList.size();
                params.height = slowHorizontalScrollView.getHeight();
                chartView.setLayoutParams(params);
                chartView.setData(dataList, dataList.size(), maxValue, minValue,periodType);
                LatteLogger.i("ChartView", "height--> " + chartView.getHeight());
                LatteLogger.i("ChartView", "width--> " + chartView.getWidth());
                LatteLogger.i("ChartView", "mLayout  width--> " + mLayout.getWidth());
                LatteLogger.i("ChartView", "params  width--> " + params.width);
                // HorizontalScrollView clamps a scroll to the full chart width to its largest
                // offset, which shows the last page; the delayed post lets the layout that applies
                // the new width happen before the scroll.
                maxScrollValue = params.width;
                slowHorizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slowHorizontalScrollView.scrollTo(maxScrollValue, 0);
                    }
                }, 100);
            }
        });
    }


    /**
     * Steps the selected point one place. The view scrolls a page only when the selection crosses
     * a page boundary. With 7 points per page, moving left to point 14 scrolls to 7 * pointWidth,
     * and moving right to point 8 scrolls to 7 * pointWidth.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_move_left) {
            chartView.lastMove();
            // clickValue is treated as a 1-based position, matching updateTitle, which reads entry
            // clickValue - 1.
            if (chartView.clickValue % displayNum == 0) {
                slowHorizontalScrollView.scrollTo(pointWidth * (chartView.clickValue - displayNum), 0);
            }
        }else if (view.getId() == R.id.btn_move_right) {
            chartView.nextMove();
            if (chartView.clickValue % displayNum == 1) {
                slowHorizontalScrollView.scrollTo(pointWidth * (chartView.clickValue - 1), 0);
            }
        }
    }

    private void updateTitle(){
        // Period type 3 titles come from measureMonth, every other type from measureDate.
        if (periodType==3){
            tvTitleCenter.setText(dataList.get(chartView.clickValue-1).measureMonth);
        }else {
            tvTitleCenter.setText(dataList.get(chartView.clickValue-1).measureDate);
        }
    }

    /**
     * Rounds the range outward to multiples of 5 and splits it into three equal integer steps,
     * raising the top so that the chart's scale ends at the top label. For example, min 52.3 and
     * max 67.8 give 50 and 70, a step of 7 (20/3 rounded up), labels 50, 57, 64, 71 and a scale
     * of 50 to 71.
     */
    private void setYarray() {
        // Flooring and ceiling first keep fractional weights inside the labelled range. When the
        // ceiling is already a multiple of 5, the top still moves up a full 5: a max of 70.0 gives
        // 75 before the step is applied.
        int min = (int) Math.floor(minValue);
        yArray[0] = min / 5 * 5;
        int max = (int) Math.ceil(maxValue);
        yArray[3] = (max / 5 + 1) * 5;
        minValue = yArray[0];
        // Adding 2 before dividing by 3 rounds the step up, so three steps cover the whole rounded
        // range; an empty list (range 0 to 5) gives step 2 and labels 0, 2, 4, 6.
        int step = (yArray[3] - yArray[0] + 2) / 3;
        yArray[1] = yArray[0] + step;
        yArray[2] = yArray[0] + 2 * step;
        yArray[3] = yArray[0] + 3 * step;
        maxValue = yArray[3];
        mTvTitleY1.setText(yArray[0] + "");
        mTvTitleY2.setText(yArray[1] + "");
        mTvTitleY3.setText(yArray[2] + "");
        mTvTitleY4.setText(yArray[3] + "");
    }

    /**
     * Linear scan for the largest theWeight; null or empty lists give 0, and entry 0 seeds the
     * maximum.
     */
    private float getMaxWeight(List<WeightData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        float mWeightMax = dataList.get(0).theWeight;
        for (int i = 0; i < dataList.size(); i++) {
            if (mWeightMax < dataList.get(i).theWeight) {
                mWeightMax = dataList.get(i).theWeight;
            }
        }
        return mWeightMax;
    }

    /**
     * Same scan for the smallest theWeight, also 0 for null or empty input.
     */
    private float getMinValue(List<WeightData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        float minWeight = dataList.get(0).theWeight;
        for (int i = 0; i < dataList.size(); i++) {
            if (minWeight > dataList.get(i).theWeight) {
                minWeight = dataList.get(i).theWeight;
            }
        }
        return minWeight;
    }

    /**
     * The chart reaches this through the listener registered in initView; the title follows the
     * chart's current clickValue.
     */
    @Override
    public void onSelect() {
        updateTitle();
    }
}
