/*
 * Draws a line chart of WeightData: a grid, one label per column along the bottom band, segments
 * joining the points, a dot for each positive weight, and a highlight box for one selected column.
 * setData stores the list and value range and schedules a redraw. Each onDraw recomputes all
 * geometry from the current size in initPaint, then draws the layers in order. The highlighted
 * column comes from clickValue when clickFlag is 1 (set by setData, lastMove and nextMove), or
 * from the last finger-up position when clickFlag is 0 (set through onTouchEvent and showXY). The
 * listener is told whenever a highlight is drawn.
 */
package com.wallet.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ui.R;
import com.wallet.ui.widget.adpter.DataSelectListener;
import com.wallet.ui.widget.data.WeightData;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {

    private float width;
    private float height;
    private List<WeightData> dataList = new ArrayList<>();//图表点的数据
    /**
     * Column count, taken from dataList.size() on each draw.
     */
    private int length;
    private float rowWidth;//每列的宽度
    private Paint paint;

    /**
     * drawClickPoint calls this without a null check, so it must be set before any highlight is
     * drawn.
     */
    private DataSelectListener listener;
    private float rowHeight;//行高

    private float totalValue;//总长度的数值
    private float bottomHeight;//最下面文字部分的高度
    /**
     * Pixels per unit of value: (height - rowHeight) / totalValue. With height 500, rowHeight 100,
     * max 80 and min 40, this is 400 / 40 = 10 px per unit.
     */
    private float perValuePx;//单位数值对应的像素长度
    private float maxValue;//最大数值
    private float minValue;//最小数值
    /**
     * Scales only the grid line widths; left at 0, Android draws those lines as hairlines.
     */
    private float density;
    /**
     * Coordinates of the last finger-up, compared against point positions when clickFlag is 0.
     */
    private float postX;
    private float postY;
    /**
     * Picks the label text: 1 uses weekDay, 3 uses measureMonth (with a one-row highlight box),
     * and anything else uses measureDate.
     */
    private int periodType;
    private float touchTolerance;//误差值

    /**
     * One-based column index; drawClickPoint subtracts 1 to index dataList.
     */
    public int clickValue;//被点击的点

    public int clickFlag = 1;/* 1是高亮clickValue对应的数值/0是高亮被点击的数值 */

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors and text sizes come from the ChartView XML attributes. Bottom text defaults to
        // black at 16sp, selection text to white at 14sp, and the other colors to default_color.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChartView);
        final int defaultColor = ContextCompat.getColor(getContext(), R.color.default_color);

        bottomTextColor = a.getColor(R.styleable.ChartView_bottom_text_color, Color.BLACK);
        selectTextColor = a.getColor(R.styleable.ChartView_select_text_color, Color.WHITE);
        dataCircleColor = a.getColor(R.styleable.ChartView_data_circle_color, defaultColor);
        selectLineColor = a.getColor(R.styleable.ChartView_select_line_color, defaultColor);
        selectRectbgColor = a.getColor(R.styleable.ChartView_select_rectbg_color, defaultColor);
        lineToColor = a.getColor(R.styleable.ChartView_line_to_color, defaultColor);

        bottomTextSize = (int) a.getDimension(R.styleable.ChartView_bottom_text_size, sp(16));
        selectTextSize = (int) a.getDimension(R.styleable.ChartView_select_text_size, sp(14));

        // The TypedArray must be recycled once read so the system can reuse it.
        a.recycle();
    }

    protected int bottomTextColor;
    protected int selectTextColor;
    protected int dataCircleColor;
    protected int selectLineColor;
    protected int selectRectbgColor;
    protected int lineToColor;
    protected int bottomTextSize;
    protected int selectTextSize;

    public void setListener(DataSelectListener listener) {
        this.listener = listener;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setData(List<WeightData> dataList, int clickValue,
                        float maxValue, float minValue, int periodType) {
        this.clickValue = clickValue;
        // Resetting to 1 makes the highlight follow the given clickValue rather than an earlier
        // touch.
        clickFlag = 1;
        this.periodType = periodType;
        this.dataList = dataList;

        this.maxValue = maxValue;
        this.minValue = minValue;

        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate();
    }

    private void initPaint() {
        width = getWidth();
        height = getHeight();
        length = dataList.size();

        // Each column gets an equal share of the width; for example, width 700 with 7 items gives
        // rowWidth 100, and point x sits at the column centre, 50, 150, and so on.
        rowWidth = width / length;
        // The bottom fifth of the height is the label band, and the upper four fifths are the
        // plot.
        rowHeight = height / 5;
        bottomHeight = rowHeight;

        totalValue = maxValue - minValue;
        // With this scale, minValue lands at the top of the label band and maxValue at y = 0.
        perValuePx = (height - rowHeight) / totalValue;

        touchTolerance = dp(20);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);/* 设置画笔为实心 */
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LatteLogger.i("ChartView", "--> onDraw");

        initPaint();
        drawBackGround(canvas);

        // Without a positive maxValue only the grid is drawn. The layers run in this order so that
        // lines sit under dots and the highlight sits on top.
        if (maxValue > 0) {
            drawBottomText(canvas);
            drawLineToConnect(canvas);
            drawPointValue(canvas);
            drawClickPoint(canvas);
        }

    }

    private void drawBackGround(Canvas canvas) {
        paint.setColor(0xffC8C8C8);
        paint.setStrokeWidth(density * 0.5f);/* 线的厚度 */

        for (int i = 0; i < length + 1; i++) {
            float x = i * rowWidth;/* 计算横坐标轴的 */
            // Lines at i = 0, 7, 14 and so on run through the label band to the bottom; the rest
            // stop at its top edge.
            float y = i % 7 == 0 ? height : (height - bottomHeight);
            canvas.drawLine(x, 0, x, y, paint);
        }

        paint.setStrokeWidth(density * 1f);/* 线的厚度 */
        paint.setColor(0xffC8C8C8);/* 计算纵坐标轴的 */
        // Alpha is set after setColor, because setColor replaces the alpha too.
        paint.setAlpha(100);
        for (int i = 0; i < 4; i++) {

            // Four horizontal lines: the top of the label band and three above it; with height 500
            // and rowHeight 100, they fall at y = 400, 300, 200 and 100.
            float y = height - rowHeight * (i + 1);
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * 画上日期
     */
    private void drawBottomText(Canvas canvas) {
        //写下面的日期
        paint.setColor(bottomTextColor);/* 设置画笔颜色 */
        paint.setTextSize(bottomTextSize);/* 设置文字大小 */
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < dataList.size(); i++) {
            String text;
            if (periodType == 1) {
                text = dataList.get(i).weekDay;
            } else if (periodType == 3) {
                text = dataList.get(i).measureMonth;
            } else {
                text = dataList.get(i).measureDate;
            }
            // Centred in its column, with the baseline at the middle of the bottom band.
            canvas.drawText(text, i * rowWidth + rowWidth / 2, height - rowHeight / 2, paint);
        }
    }

    /**
     * 画出点连起来的线
     */
    private void drawLineToConnect(Canvas canvas) {
        paint.setStrokeWidth(dp(1));
        paint.setColor(lineToColor);
        for (int i = 0; i < length - 1; i++) {
            //在每个点中间的位置
            float startX = rowWidth * i + rowWidth / 2;
            // The plot bottom minus the scaled offset from minValue; with the numbers above, a
            // weight of 60 gives 500 - 100 - 10 * 20 = 200.
            float startY = height - bottomHeight - perValuePx * (dataList.get(i).theWeight - minValue);

            float stopX = rowWidth * (i + 1) + rowWidth / 2;
            float stopY = height - bottomHeight - perValuePx * (dataList.get(i + 1).theWeight - minValue);

            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * 画每个点的数值
     */
    private void drawPointValue(Canvas canvas) {
        paint.setStrokeWidth(dp(2));/* 点的厚度 */
        paint.setColor(dataCircleColor);
        float circleR = dp(5);/* 点的半径 */
        for (int i = 0; i < length; i++) {
            float x = rowWidth * i + rowWidth / 2;/* 横坐标需要放在每列的中间 */

            float y = height - bottomHeight - perValuePx * (dataList.get(i).theWeight - minValue);
            // Non-positive weights get no dot, though connecting lines still run to their computed
            // position.
            if (dataList.get(i).theWeight > 0) {
                canvas.drawCircle(x, y, circleR, paint);/* 画实心圆 */
            }
        }
    }

    /**
     * 画出被点击的点
     */
    private void drawClickPoint(Canvas canvas) {
        if (clickFlag == 0) {
            // ceil turns x into a one-based column: with rowWidth 100, postX 250 gives ceil(2.5) =
            // 3, the third column; postX 0 gives 0, which the clamp raises to 1.
            clickValue = (int) Math.ceil(postX / rowWidth);
            // 手指抬起的位置可能在控件之外
            clickValue = Math.max(1, Math.min(clickValue, length));
            LatteLogger.i("drawClickPoint", "postX--> " + postX);
            LatteLogger.i("drawClickPoint", "rowWidth--> " + rowWidth);
            LatteLogger.i("drawClickPoint", "clickValue--> " + clickValue);
        }

        int i = clickValue - 1;

        // A column without a positive weight gets no highlight.
        if (dataList.get(i).theWeight <= 0) {
            return;
        }

        float x = rowWidth * i + rowWidth / 2;/* 横坐标需要放在每列的中间 */

        float y = height - bottomHeight - perValuePx * (dataList.get(i).theWeight - minValue);

        /**
         * 算出初始点和手指点坐标的差值
         * 如果在误差之内，说明点中了
         */
        float disX = Math.abs(postX - x);
        float disY = Math.abs(postY - y);

        // && binds before ||, so when clickFlag is 1 the highlight is always drawn. When it is 0,
        // the finger must land within 20dp of the point on both axes.
        if (disX < touchTolerance && disY < touchTolerance || clickFlag == 1) {
            //画出最上层数值框中对应的点
            paint.setStrokeWidth(dp(2));
            paint.setColor(selectLineColor);

            float verX = rowWidth * i + rowWidth / 2;
            float verY = height - bottomHeight;
            canvas.drawLine(verX, 0, verX, verY, paint);

            // The box spans 60dp on each side of the point and 10dp to 70dp from the top, in the
            // same color as the vertical line.
            float rectWidth = dp(60);

            float rectStartX = x - rectWidth;
            float rectStartY = dp(10);

            float rectStopX = x + rectWidth;
            float rectStopY = dp(70);

            canvas.drawRect(rectStartX, rectStartY, rectStopX, rectStopY, paint);

            paint.setColor(selectTextColor);/* 设置画笔颜色 */
            paint.setTextSize(selectTextSize);/* 设置文字大小 */

            paint.setTextAlign(Paint.Align.LEFT);

            //画日期的字
            float textX = rectStartX + dp(10);
            float textY = dp(40);

            String numberStr;
            String yearStr;
            if (periodType == 3) {//年类型
                canvas.drawText(dataList.get(i).measureMonth, textX, textY, paint);
                numberStr = "";
                yearStr = "";
            } else {
                String date = dataList.get(i).measureDate;
                // The first four characters go on the lower row; the text from index 5 on goes on
                // the upper row, skipping the character at index 4.
                yearStr = date.substring(0, 4);
                numberStr = date.substring(5, date.length());
                //左边numberStr
                canvas.drawText(numberStr, textX, textY, paint);
            }
            //获取数字长度
            Rect bounds = new Rect();
            // The measured width of the upper-row text sets where the divider goes. In yearly mode
            // the text is empty, so its width and height are 0 and the divider sits 10dp right of
            // textX.
            paint.getTextBounds(numberStr, 0, numberStr.length(), bounds);
            int monthWidth = bounds.width();
            int monthHeight = bounds.height();
            //下面年
            canvas.drawText(yearStr, textX, textY + monthHeight + dp(5), paint);

            //中间部分
            float numberWidth = monthWidth + dp(10);
            textX += numberWidth;
            float startY = dp(20);
            float stopY = dp(60);
            //画两个字贴近的竖线
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(textX, startY, textX, stopY, paint);

            //画weight的字
            paint.setTextAlign(Paint.Align.LEFT);

            textX += dp(10);
            // The weight's baseline drops by half the text height to sit between the two rows; the
            // yearly box has one row and keeps textY.
            float strY = textY + monthHeight / 2;
            if (periodType == 3) {
                strY = textY;
            }
            canvas.drawText("" + dataList.get(i).theWeight, textX, strY, paint);

            WeightData weightData = dataList.get(i);
            LatteLogger.i("drawClickPoint", "weightData--> " + weightData.measureDate);
            LatteLogger.i("drawClickPoint", "weightData--> " + weightData.theWeight);

            // Fires on every redraw that shows a highlight, not just on new touches.
            listener.onSelect();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the gesture coming to this view, so the ACTION_UP
        // that records the touch arrives.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            showXY(event.getX(), event.getY());
            return false;
        }
        return true;
    }

    private void showXY(float x, float y) {
        postX = x;
        postY = y;

        // Switches drawClickPoint to pick the column from postX instead of clickValue.
        clickFlag = 0;

        postInvalidate();
    }

    public void lastMove() {
        // Steps one column left, never below 1, and makes the highlight follow clickValue again.
        if (clickValue > 1)
            clickValue = clickValue - 1;
        clickFlag = 1;
        postInvalidate();
    }

    public void nextMove() {
        // Steps one column right, never past the last item.
        if (clickValue < dataList.size())
            clickValue = clickValue + 1;
        clickFlag = 1;
        postInvalidate();
    }

    /**
     * sp转px
     */
    private float sp(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * dp转px
     */
    private float dp(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

}
