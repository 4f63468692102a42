/*
 * Binds the views of the poster screen to fields of a MyBBQPosterActivity and sends taps on five
 * of them to the activity's back, addPhoto, two sharing and saveAlbum handlers. The constructor
 * looks up each required view under a root view, casts it to the declared widget type and stores
 * it on the activity. The clickable views are also kept in this object's own fields. unbind()
 * undoes all of this once: it nulls every field it set on the activity and removes the five
 * listeners. The layout holds two parallel groups of photo, tips, temperature, meat and end-time
 * views, and the second group's names end in 2.
 */
package com.cyrivio.haibosi.bbq.grill;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrivio.haibosi.R;

public class MyBBQPosterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as the sign that the bindings
   * were already cleared.
   */
  private MyBBQPosterActivity target;

  /**
   * This and the next four fields keep the views that received click listeners, so unbind() can
   * detach them without looking the views up again.
   */
  private View view2131230826;

  private View view2131230823;

  private View view2131231107;

  private View view2131231106;

  private View view2131231136;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise every required lookup fails and this constructor throws.
   */
  public MyBBQPosterActivity_ViewBinding(MyBBQPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails fast. If a required ID is missing under source, or the view is of the wrong
   * class, the library throws and the description string names the field and method. For example,
   * a missing ivBack reports "field 'ivBack' and method 'back'".
   */
  public MyBBQPosterActivity_ViewBinding(final MyBBQPosterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used here instead of findRequiredViewAsType because the same view is
    // needed both as a typed field and as a listener host.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131230826 = view;
    // The anonymous listener captures the final target, so the view keeps the activity reachable
    // until unbind() sets the listener back to null. The debouncing base class drops repeat taps
    // that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views that only need a field are found and cast in one call; they get no listener and no
    // entry in this object.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivFoodPhoto = Utils.findRequiredViewAsType(source, R.id.ivFoodPhoto, "field 'ivFoodPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivAddPhoto, "field 'ivAddPhoto' and method 'addPhoto'");
    target.ivAddPhoto = Utils.castView(view, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    // The three tip inputs of the first group are bound in order _1 to _3; the second group
    // mirrors this at edTips2_1 to edTips2_3.
    target.edTips1_1 = Utils.findRequiredViewAsType(source, R.id.edTips1_1, "field 'edTips1_1'", EditText.class);
    target.edTips1_2 = Utils.findRequiredViewAsType(source, R.id.edTips1_2, "field 'edTips1_2'", EditText.class);
    target.edTips1_3 = Utils.findRequiredViewAsType(source, R.id.edTips1_3, "field 'edTips1_3'", EditText.class);
    target.tvTargetTempVal = Utils.findRequiredViewAsType(source, R.id.tvTargetTempVal, "field 'tvTargetTempVal'", TextView.class);
    target.tvTargetTempUnit = Utils.findRequiredViewAsType(source, R.id.tvTargetTempUnit, "field 'tvTargetTempUnit'", TextView.class);
    target.tvDurationTime = Utils.findRequiredViewAsType(source, R.id.tvDurationTime, "field 'tvDurationTime'", TextView.class);
    target.ivMeat = Utils.findRequiredViewAsType(source, R.id.ivMeat, "field 'ivMeat'", ImageView.class);
    target.tvMeatName = Utils.findRequiredViewAsType(source, R.id.tvMeatName, "field 'tvMeatName'", TextView.class);
    target.tvMeatLevel = Utils.findRequiredViewAsType(source, R.id.tvMeatLevel, "field 'tvMeatLevel'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.llAmbientTempColor = Utils.findRequiredViewAsType(source, R.id.llAmbientTempColor, "field 'llAmbientTempColor'", LinearLayout.class);
    // Second poster group: same view types and order as the first, with IDs ending in 2, so a
    // change to one group's layout usually needs the matching change here.
    target.ivFoodPhoto2 = Utils.findRequiredViewAsType(source, R.id.ivFoodPhoto2, "field 'ivFoodPhoto2'", ImageView.class);
    target.edTips2_1 = Utils.findRequiredViewAsType(source, R.id.edTips2_1, "field 'edTips2_1'", EditText.class);
    target.edTips2_2 = Utils.findRequiredViewAsType(source, R.id.edTips2_2, "field 'edTips2_2'", EditText.class);
    target.edTips2_3 = Utils.findRequiredViewAsType(source, R.id.edTips2_3, "field 'edTips2_3'", EditText.class);
    target.tvTargetTempVal2 = Utils.findRequiredViewAsType(source, R.id.tvTargetTempVal2, "field 'tvTargetTempVal2'", TextView.class);
    target.tvTargetTempUnit2 = Utils.findRequiredViewAsType(source, R.id.tvTargetTempUnit2, "field 'tvTargetTempUnit2'", TextView.class);
    target.tvDurationTime2 = Utils.findRequiredViewAsType(source, R.id.tvDurationTime2, "field 'tvDurationTime2'", TextView.class);
    target.ivMeat2 = Utils.findRequiredViewAsType(source, R.id.ivMeat2, "field 'ivMeat2'", ImageView.class);
    target.tvMeatName2 = Utils.findRequiredViewAsType(source, R.id.tvMeatName2, "field 'tvMeatName2'", TextView.class);
    target.tvMeatLevel2 = Utils.findRequiredViewAsType(source, R.id.tvMeatLevel2, "field 'tvMeatLevel2'", TextView.class);
    target.tvEndTime2 = Utils.findRequiredViewAsType(source, R.id.tvEndTime2, "field 'tvEndTime2'", TextView.class);
    target.llAmbientTempColor2 = Utils.findRequiredViewAsType(source, R.id.llAmbientTempColor2, "field 'llAmbientTempColor2'", LinearLayout.class);
    // The two sharing buttons and the save button follow the same find, cast, remember and listen
    // sequence as the back and add-photo views.
    view = Utils.findRequiredView(source, R.id.tvFaceBookSharing, "field 'tvFaceBookSharing' and method 'facebookSharing'");
    target.tvFaceBookSharing = Utils.castView(view, R.id.tvFaceBookSharing, "field 'tvFaceBookSharing'", TextView.class);
    view2131231107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookSharing();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstagramSharing, "field 'tvInstagramSharing' and method 'instagramSharing'");
    target.tvInstagramSharing = Utils.castView(view, R.id.tvInstagramSharing, "field 'tvInstagramSharing'", TextView.class);
    view2131231106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramSharing();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaveAlbum, "field 'tvSaveAlbum' and method 'saveAlbum'");
    target.tvSaveAlbum = Utils.castView(view, R.id.tvSaveAlbum, "field 'tvSaveAlbum'", TextView.class);
    view2131231136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAlbum();
      }
    });
    // The remaining views are plain fields with no listeners.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.ivCompanyIcon = Utils.findRequiredViewAsType(source, R.id.ivCompanyIcon, "field 'ivCompanyIcon'", ImageView.class);
    target.tvCompanySite = Utils.findRequiredViewAsType(source, R.id.tvCompanySite, "field 'tvCompanySite'", TextView.class);
  }

  /**
   * Must run at most once per binding; after it returns, the activity's view fields are null, so
   * handlers that touch them must not run later.
   */
  @Override
  public void unbind() {
    MyBBQPosterActivity target = this.target;
    // A second call finds target already null and throws instead of dereferencing the listener
    // views, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind() call take the exception path above.
    this.target = null;

    // Nulling the fields releases the activity's references to the view tree.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivFoodPhoto = null;
    target.ivAddPhoto = null;
    target.edTips1_1 = null;
    target.edTips1_2 = null;
    target.edTips1_3 = null;
    target.tvTargetTempVal = null;
    target.tvTargetTempUnit = null;
    target.tvDurationTime = null;
    target.ivMeat = null;
    target.tvMeatName = null;
    target.tvMeatLevel = null;
    target.tvEndTime = null;
    target.llAmbientTempColor = null;
    target.ivFoodPhoto2 = null;
    target.edTips2_1 = null;
    target.edTips2_2 = null;
    target.edTips2_3 = null;
    target.tvTargetTempVal2 = null;
    target.tvTargetTempUnit2 = null;
    target.tvDurationTime2 = null;
    target.ivMeat2 = null;
    target.tvMeatName2 = null;
    target.tvMeatLevel2 = null;
    target.tvEndTime2 = null;
    target.llAmbientTempColor2 = null;
    target.tvFaceBookSharing = null;
    target.tvInstagramSharing = null;
    target.tvSaveAlbum = null;
    target.llMain = null;
    target.llShare = null;
    target.ivCompanyIcon = null;
    target.tvCompanySite = null;

    // Removing each listener breaks the view-to-activity link that the anonymous listeners
    // created, and then the stored view reference is dropped.
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131231136.setOnClickListener(null);
    view2131231136 = null;
  }
}
