/*
 * Resolves layout resource ids to data-binding classes for this module's eight layouts.
 * getLayoutId turns a root view tag such as "layout/serv_item_intro_0" into its resource id.
 * getDataBinder maps a resource id through INTERNAL_LAYOUT_ID_LOOKUP to a local constant, checks
 * the view's tag and constructs the matching binding. Unknown layouts yield null or 0, and
 * collectDependencies adds the library's base-adapters mapper alongside this one.
 */
package alrelio.consumer.mirrortestsdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alrelio.consumer.diagnosissdk.binding.TextureInstructionBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisContainerBinding;
import alrelio.consumer.mirrortestsdk.databinding.DiagnosisErrorDialogBindingImpl;
import alrelio.consumer.mirrortestsdk.databinding.IntroScreenBindingImpl;
import alrelio.consumer.mirrortestsdk.databinding.ScanScreenBindingImpl;
import alrelio.consumer.mirrortestsdk.databinding.StepBindingImpl;
import alrelio.consumer.mirrortestsdk.databinding.ToastBindingImpl;
import alrelio.consumer.mirrortestsdk.databinding.ToolbarBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is kept to
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYCRACKDCAMERAX = 1;

  private static final int LAYOUT_SCREENDIAGNOSISERRORDIALOG = 2;

  private static final int LAYOUT_SERVACTIVITYCRACKSCREENDETECTION = 3;

  private static final int LAYOUT_SERVACTIVITYCRACKSCREENINTRO = 4;

  private static final int LAYOUT_SERVACTIVITYDIAGNOSISSELECTION = 5;

  private static final int LAYOUT_SERVBASELAYOUT = 6;

  private static final int LAYOUT_SERVITEMINTRO = 7;

  private static final int LAYOUT_SERVPARTIALTOOLBAR = 8;

  /**
   * Sized for the eight entries added below; keys are resource ids and values are the local
   * constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crackd_camera_x, LAYOUT_ACTIVITYCRACKDCAMERAX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_diagnosis_error_dialog, LAYOUT_SCREENDIAGNOSISERRORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_crack_screen_detection, LAYOUT_SERVACTIVITYCRACKSCREENDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_crack_screen_intro, LAYOUT_SERVACTIVITYCRACKSCREENINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_diagnosis_selection, LAYOUT_SERVACTIVITYDIAGNOSISSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_base_layout, LAYOUT_SERVBASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_item_intro, LAYOUT_SERVITEMINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_partial_toolbar, LAYOUT_SERVPARTIALTOOLBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrNameLookup.brNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.serv_item_intro maps to 7 and selects the serv_item_intro case; with tag
    // "layout/serv_item_intro_0" that case returns a StepBindingImpl. A resource id from another
    // module maps to 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of a bound layout must carry its tag. A missing tag throws, whereas an unknown
      // layout only returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases cover every value from 1 through 8 that the lookup can hold.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCRACKDCAMERAX: {
          // Only the "_0" tag variant is accepted for each layout; any other tag value throws
          // IllegalArgumentException naming the layout and the received tag.
          if ("layout/activity_crackd_camera_x_0".equals(tag)) {
            return new ScanScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_crackd_camera_x is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENDIAGNOSISERRORDIALOG: {
          if ("layout/screen_diagnosis_error_dialog_0".equals(tag)) {
            return new DiagnosisErrorDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_diagnosis_error_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYCRACKSCREENDETECTION: {
          if ("layout/serv_activity_crack_screen_detection_0".equals(tag)) {
            return new TextureInstructionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_crack_screen_detection is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYCRACKSCREENINTRO: {
          if ("layout/serv_activity_crack_screen_intro_0".equals(tag)) {
            return new IntroScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_crack_screen_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYDIAGNOSISSELECTION: {
          if ("layout/serv_activity_diagnosis_selection_0".equals(tag)) {
            return new DiagnosisContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_diagnosis_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVBASELAYOUT: {
          if ("layout/serv_base_layout_0".equals(tag)) {
            return new ToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_base_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVITEMINTRO: {
          if ("layout/serv_item_intro_0".equals(tag)) {
            return new StepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_item_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVPARTIALTOOLBAR: {
          if ("layout/serv_partial_toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_partial_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutPathLookup.layoutPathToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, throwing when it is missing; every
    // path then returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Nested holder classes are initialized by the JVM on first access, so these tables are built
   * only when convertBrIdToString or getLayoutId first runs.
   */
  private static class BrNameLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  private static class LayoutPathLookup {
    /**
     * Keys are the same tag strings getDataBinder compares against; the capacity of 8 matches the
     * entries below.
     */
    static final HashMap<String, Integer> layoutPathToId = new HashMap<String, Integer>(8);

    static {
      layoutPathToId.put("layout/activity_crackd_camera_x_0", R.layout.activity_crackd_camera_x);
      layoutPathToId.put("layout/screen_diagnosis_error_dialog_0", R.layout.screen_diagnosis_error_dialog);
      layoutPathToId.put("layout/serv_activity_crack_screen_detection_0", R.layout.serv_activity_crack_screen_detection);
      layoutPathToId.put("layout/serv_activity_crack_screen_intro_0", R.layout.serv_activity_crack_screen_intro);
      layoutPathToId.put("layout/serv_activity_diagnosis_selection_0", R.layout.serv_activity_diagnosis_selection);
      layoutPathToId.put("layout/serv_base_layout_0", R.layout.serv_base_layout);
      layoutPathToId.put("layout/serv_item_intro_0", R.layout.serv_item_intro);
      layoutPathToId.put("layout/serv_partial_toolbar_0", R.layout.serv_partial_toolbar);
    }
  }
}
