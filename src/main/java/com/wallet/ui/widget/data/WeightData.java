/*
 * Holds one weight reading with its date, month and weekday labels kept as strings.
 */
package com.wallet.ui.widget.data;

public class WeightData {
    public String measureDate;//日期
    public String measureMonth;//月份
    public String weekDay;//周天
    public float theWeight;//体重

    /**
     * Stores the arguments exactly as given, with no parsing or checks.
     */
    public WeightData(String measureDate, String measureMonth, String weekDay, float theWeight) {
        this.measureDate = measureDate;
        this.measureMonth = measureMonth;
        this.weekDay = weekDay;
        this.theWeight = theWeight;
    }
}
