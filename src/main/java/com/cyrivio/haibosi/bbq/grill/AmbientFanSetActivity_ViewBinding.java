/*
 * Binds the views of an AmbientFanSetActivity layout to that activity's fields and wires its click
 * targets, then undoes both in unbind. The constructor looks each view up by id under a root view,
 * casts it to the widget type the field expects, and stores it on the target. Seven clickable
 * views get ButterKnife debouncing listeners that call a no-argument method on the target, and are
 * also kept in this object's own fields. unbind later uses those fields to detach the listeners.
 * unbind works once per instance because it clears the target reference that it checks first.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class AmbientFanSetActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind, so a null value means the bindings are already
	 * cleared.
	 */
	private AmbientFanSetActivity target;

	/**
	 * These seven fields hold only the views that have click listeners, so unbind can detach them
	 * without a second lookup.
	 */
	private View view7f0a01cb;

	private View view7f0a01b3;

	private View view7f0a01b1;

	private View view7f0a01b2;

	private View view7f0a01b0;

	private View view7f0a01af;

	private View view7f0a019d;

	public AmbientFanSetActivity_ViewBinding(AmbientFanSetActivity target) {
		// Uses the window decor view as the lookup root, so the activity's content view must
		// already be set, or the first required lookup throws.
		this(target, target.getWindow().getDecorView());
	}

	public AmbientFanSetActivity_ViewBinding(AmbientFanSetActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if no view with this id is under source, and the description
		// string names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.ivPitSetting, "field 'ivPitSetting' and method 'goPitSetting'");
		// castView throws if the found view is not an ImageView, so a layout change of widget type
		// fails here at bind time.
		target.ivPitSetting = Utils.castView(view, R.id.ivPitSetting, "field 'ivPitSetting'", ImageView.class);
		view7f0a01cb = view;
		// The listener captures the target parameter, not this.target, so it keeps working until
		// unbind removes it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goPitSetting();
			}
		});
		// Views bound without a click handler are looked up and cast in one call and are not kept
		// in this object's fields.
		target.llAutoControl = Utils.findRequiredViewAsType(source, R.id.llAutoControl, "field 'llAutoControl'", LinearLayout.class);
		target.tvGrillStatus = Utils.findRequiredViewAsType(source, R.id.tvGrillStatus, "field 'tvGrillStatus'", TextView.class);
		target.ivFan = Utils.findRequiredViewAsType(source, R.id.ivFan, "field 'ivFan'", ImageView.class);
		target.tvTargetPitTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetPitTempVal, "field 'tvTargetPitTempVal'", TextView.class);
		target.tvTargetPitTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetPitTempUnit, "field 'tvTargetPitTempUnit'", TextView.class);
		target.sbTargetTemp = Utils.findRequiredViewAsType(source, R.id.sbTargetTemp, "field 'sbTargetTemp'", SeekBar.class);
		view = Utils.findRequiredView(source, R.id.ivFanSwitch, "field 'ivFanSwitch' and method 'goFanSwitch'");
		target.ivFanSwitch = Utils.castView(view, R.id.ivFanSwitch, "field 'ivFanSwitch'", ImageView.class);
		view7f0a01b3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goFanSwitch();
			}
		});
		target.tvFanSwitch = Utils.findRequiredViewAsType(source, R.id.tvFanSwitch, "field 'tvFanSwitch'", TextView.class);
		target.tvAmbientTemp = Utils.findRequiredViewAsType(source, R.id.tvAmbientTemp, "field 'tvAmbientTemp'", TextView.class);
		target.tvAmbientTempUnit = Utils.findRequiredViewAsType(source, R.id.tvAmbientTempUnit, "field 'tvAmbientTempUnit'", TextView.class);
		target.clGear = Utils.findRequiredViewAsType(source, R.id.clGear, "field 'clGear'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.ivFanLow, "field 'ivFanLow' and method 'goFanLow'");
		target.ivFanLow = Utils.castView(view, R.id.ivFanLow, "field 'ivFanLow'", ImageView.class);
		view7f0a01b1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goFanLow();
			}
		});
		view = Utils.findRequiredView(source, R.id.ivFanMid, "field 'ivFanMid' and method 'goFanMid'");
		target.ivFanMid = Utils.castView(view, R.id.ivFanMid, "field 'ivFanMid'", ImageView.class);
		view7f0a01b2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goFanMid();
			}
		});
		view = Utils.findRequiredView(source, R.id.ivFanHigh, "field 'ivFanHigh' and method 'goFanHigh'");
		target.ivFanHigh = Utils.castView(view, R.id.ivFanHigh, "field 'ivFanHigh'", ImageView.class);
		view7f0a01b0 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goFanHigh();
			}
		});
		view = Utils.findRequiredView(source, R.id.ivFanAuto, "field 'ivFanAuto' and method 'goFanAuto'");
		target.ivFanAuto = Utils.castView(view, R.id.ivFanAuto, "field 'ivFanAuto'", ImageView.class);
		view7f0a01af = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goFanAuto();
			}
		});
		target.llManualControl = Utils.findRequiredViewAsType(source, R.id.llManualControl, "field 'llManualControl'", LinearLayout.class);
		target.ivManualControl = Utils.findRequiredViewAsType(source, R.id.ivManualControl, "field 'ivManualControl'", ImageView.class);
		// The back view has no field on the activity and is bound only for its click, so this
		// object holds its only reference.
		view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
		view7f0a019d = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.back();
			}
		});
	}

	@Override
	public void unbind() {
		// Copies the target to a local first, so the field can be cleared before the activity's
		// view fields are nulled.
		AmbientFanSetActivity target = this.target;
		// A second unbind call fails fast here instead of touching listeners that were already
		// removed.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field drops the activity's references to the views, so they can be
		// collected after unbind.
		target.ivPitSetting = null;
		target.llAutoControl = null;
		target.tvGrillStatus = null;
		target.ivFan = null;
		target.tvTargetPitTempVal = null;
		target.tvTargetPitTempUnit = null;
		target.sbTargetTemp = null;
		target.ivFanSwitch = null;
		target.tvFanSwitch = null;
		target.tvAmbientTemp = null;
		target.tvAmbientTempUnit = null;
		target.clGear = null;
		target.ivFanLow = null;
		target.ivFanMid = null;
		target.ivFanHigh = null;
		target.ivFanAuto = null;
		target.llManualControl = null;
		target.ivManualControl = null;

		// Removing each listener breaks the link from view to listener to activity that the
		// constructor created, and nulling the field releases the view from this object.
		view7f0a01cb.setOnClickListener(null);
		view7f0a01cb = null;
		view7f0a01b3.setOnClickListener(null);
		view7f0a01b3 = null;
		view7f0a01b1.setOnClickListener(null);
		view7f0a01b1 = null;
		view7f0a01b2.setOnClickListener(null);
		view7f0a01b2 = null;
		view7f0a01b0.setOnClickListener(null);
		view7f0a01b0 = null;
		view7f0a01af.setOnClickListener(null);
		view7f0a01af = null;
		view7f0a019d.setOnClickListener(null);
		view7f0a019d = null;
	}
}
