package com.pelvania.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.pelvania.R;

/**
 * 一个对话框里同时选择开始日期和结束日期（月份从 0 起）
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	private final DatePicker mDatePickerStart;
	private final DatePicker mDatePickerEnd;
	private final OnDateSetListener mCallBack;

	/** isDayVisible 未使用：日一栏总是显示 */
	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
			int startYear, int startMonthOfYear, int startDayOfMonth,
			int endYear, int endMonthOfYear, int endDayOfMonth, boolean isDayVisible) {
		super(context, theme);
		mCallBack = callBack;

		setButton(BUTTON_POSITIVE, "确 定", this);
		setButton(BUTTON_NEGATIVE, "取 消", this);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_dialog, null);
		setView(view);
		mDatePickerStart = (DatePicker) view.findViewById(R.id.datePickerStart);
		mDatePickerEnd = (DatePicker) view.findViewById(R.id.datePickerEnd);
		mDatePickerStart.init(startYear, startMonthOfYear, startDayOfMonth, null);
		mDatePickerEnd.init(endYear, endMonthOfYear, endDayOfMonth, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			mDatePickerStart.clearFocus();
			mDatePickerEnd.clearFocus();
			mCallBack.onDateSet(mDatePickerStart, mDatePickerStart.getYear(), mDatePickerStart.getMonth(),
					mDatePickerStart.getDayOfMonth(), mDatePickerEnd, mDatePickerEnd.getYear(),
					mDatePickerEnd.getMonth(), mDatePickerEnd.getDayOfMonth());
		}
	}
}
