/*
 * Resolves data-binding classes for this module's 21 layouts in both directions. getDataBinder
 * turns a layout id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the
 * root view's tag equals the expected "layout/<name>_0" string, and then constructs the matching
 * binding. getLayoutId maps such a tag string back to its layout id. Ids and tags this module does
 * not know yield null or 0, and collectDependencies returns the two other mappers alongside this
 * one. All lookup tables are filled in static initializers and only read afterwards.
 */
package alrelio.consumer.diagnosissdk;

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
import alrelio.consumer.diagnosissdk.binding.CameraBinding;
import alrelio.consumer.diagnosissdk.binding.PreviewTimerBinding;
import alrelio.consumer.diagnosissdk.binding.ConstraintBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisScreenBinding;
import alrelio.consumer.diagnosissdk.binding.FeatureBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisFeatureItemBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisGroupBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisHistoryItemBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisGroupResultScreenBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisContainerBinding;
import alrelio.consumer.diagnosissdk.binding.HistoryBinding;
import alrelio.consumer.diagnosissdk.binding.FrameBinding;
import alrelio.consumer.diagnosissdk.binding.InfoItemBinding;
import alrelio.consumer.diagnosissdk.binding.FeatureGpsStepBinding;
import alrelio.consumer.diagnosissdk.binding.MicrophoneStepBinding;
import alrelio.consumer.diagnosissdk.binding.OtpVerificationStepBinding;
import alrelio.consumer.diagnosissdk.binding.CompletionStepBinding;
import alrelio.consumer.diagnosissdk.binding.CategoryBinding;
import alrelio.consumer.diagnosissdk.binding.LinearContainerBinding;
import alrelio.consumer.diagnosissdk.binding.TwoTextItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout constants run from 1 to 21 and must stay positive and distinct.
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats anything not above 0
   * as a layout outside this module.
   */
  private static final int LAYOUT_ITEMEVENTINFO = 1;

  private static final int LAYOUT_SERVACTIVITYBATTERYHEALTH = 2;

  private static final int LAYOUT_SERVACTIVITYCAMERA2TEST = 3;

  private static final int LAYOUT_SERVACTIVITYCAMERATEST = 4;

  private static final int LAYOUT_SERVACTIVITYDIAGNOSIS = 5;

  private static final int LAYOUT_SERVACTIVITYDIAGNOSISRESULT = 6;

  private static final int LAYOUT_SERVACTIVITYDIAGNOSISSELECTION = 7;

  private static final int LAYOUT_SERVACTIVITYTOUCHSCREENCHECK = 8;

  private static final int LAYOUT_SERVFRAGMENTCAMERA2TEST = 9;

  private static final int LAYOUT_SERVFRAGMENTCAMERAX = 10;

  private static final int LAYOUT_SERVFRAGMENTDIAGNOSISSELECTION = 11;

  private static final int LAYOUT_SERVFRAGMENTSTARTDIAGNOSIS = 12;

  private static final int LAYOUT_SERVITEMDIAGNOSISCATEGORY = 13;

  private static final int LAYOUT_SERVITEMDIAGNOSISGROUPRESULT = 14;

  private static final int LAYOUT_SERVITEMDIAGNOSISHISTORY = 15;

  private static final int LAYOUT_SERVITEMDIAGNOSISRESULT = 16;

  private static final int LAYOUT_SERVITEMEVENTINFO = 17;

  private static final int LAYOUT_SERVPARTIALDIAGNOSISAUTOMATE = 18;

  private static final int LAYOUT_SERVPARTIALDIAGNOSISMICROPHONE = 19;

  private static final int LAYOUT_SERVPARTIALDIAGNOSISUSERINPUT = 20;

  private static final int LAYOUT_SERVPARTIALDIAGNOSISWITHBUTTON = 21;

  /**
   * Keyed by the layout id passed to getDataBinder and valued by one of the constants above. The
   * initial capacity of 21 matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Runs once at class load. Adding a layout needs a new constant, a put here, a case in
    // getDataBinder and a tag entry in LayoutIdLookup. Leaving out the put or the case makes that
    // layout resolve to null, and leaving out the tag entry makes getLayoutId return 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event_info, LAYOUT_ITEMEVENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_battery_health, LAYOUT_SERVACTIVITYBATTERYHEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_camera2_test, LAYOUT_SERVACTIVITYCAMERA2TEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_camera_test, LAYOUT_SERVACTIVITYCAMERATEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_diagnosis, LAYOUT_SERVACTIVITYDIAGNOSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_diagnosis_result, LAYOUT_SERVACTIVITYDIAGNOSISRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_diagnosis_selection, LAYOUT_SERVACTIVITYDIAGNOSISSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_activity_touch_screen_check, LAYOUT_SERVACTIVITYTOUCHSCREENCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_fragment_camera2_test, LAYOUT_SERVFRAGMENTCAMERA2TEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_fragment_camerax, LAYOUT_SERVFRAGMENTCAMERAX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_fragment_diagnosis_selection, LAYOUT_SERVFRAGMENTDIAGNOSISSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_fragment_start_diagnosis, LAYOUT_SERVFRAGMENTSTARTDIAGNOSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_item_diagnosis_category, LAYOUT_SERVITEMDIAGNOSISCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_item_diagnosis_group_result, LAYOUT_SERVITEMDIAGNOSISGROUPRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_item_diagnosis_history, LAYOUT_SERVITEMDIAGNOSISHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_item_diagnosis_result, LAYOUT_SERVITEMDIAGNOSISRESULT);
    // serv_item_event_info is a separate layout from item_event_info, with its own constant and
    // its own binding class: InfoItemBinding rather than TwoTextItemBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_item_event_info, LAYOUT_SERVITEMEVENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_partial_diagnosis_automate, LAYOUT_SERVPARTIALDIAGNOSISAUTOMATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_partial_diagnosis_microphone, LAYOUT_SERVPARTIALDIAGNOSISMICROPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_partial_diagnosis_user_input, LAYOUT_SERVPARTIALDIAGNOSISUSERINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.serv_partial_diagnosis_with_button, LAYOUT_SERVPARTIALDIAGNOSISWITHBUTTON);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 for the two mappers added below; a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // First the mapper from the androidx data binding base adapters library, then the one from the
    // mirrortestsdk module this module imports from.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new alrelio.consumer.mirrortestsdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so this returns "_all" for 0 and null for every other id, because
    // SparseArray.get returns null for a missing key.
    return BrIdLookup.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table comes back as 0. That skips the whole block and returns
    // null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this module owns. A view from one of them that has no tag
      // fails with a RuntimeException, not an IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same rule: the tag must equal "layout/" plus the layout name plus
      // "_0", compared with equals, so a tag that is not a String also fails. For example, a view
      // inflated from serv_fragment_camerax with tag "layout/serv_fragment_camerax_0" gets a
      // PreviewTimerBinding. The same layout with any other tag throws IllegalArgumentException
      // naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMEVENTINFO: {
          if ("layout/item_event_info_0".equals(tag)) {
            // Binding class names do not follow layout names, so the pairing in each case is the
            // only record of which class belongs to which layout. Here item_event_info pairs with
            // TwoTextItemBinding.
            return new TwoTextItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_event_info is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYBATTERYHEALTH: {
          if ("layout/serv_activity_battery_health_0".equals(tag)) {
            return new ConstraintBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_battery_health is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYCAMERA2TEST: {
          if ("layout/serv_activity_camera2_test_0".equals(tag)) {
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_camera2_test is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYCAMERATEST: {
          if ("layout/serv_activity_camera_test_0".equals(tag)) {
            return new CameraBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_camera_test is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYDIAGNOSIS: {
          if ("layout/serv_activity_diagnosis_0".equals(tag)) {
            return new DiagnosisScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_diagnosis is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYDIAGNOSISRESULT: {
          if ("layout/serv_activity_diagnosis_result_0".equals(tag)) {
            return new DiagnosisGroupResultScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_diagnosis_result is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYDIAGNOSISSELECTION: {
          if ("layout/serv_activity_diagnosis_selection_0".equals(tag)) {
            return new DiagnosisContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_diagnosis_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVACTIVITYTOUCHSCREENCHECK: {
          if ("layout/serv_activity_touch_screen_check_0".equals(tag)) {
            return new LinearContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_activity_touch_screen_check is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVFRAGMENTCAMERA2TEST: {
          if ("layout/serv_fragment_camera2_test_0".equals(tag)) {
            return new TextureInstructionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_fragment_camera2_test is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVFRAGMENTCAMERAX: {
          if ("layout/serv_fragment_camerax_0".equals(tag)) {
            return new PreviewTimerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_fragment_camerax is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVFRAGMENTDIAGNOSISSELECTION: {
          if ("layout/serv_fragment_diagnosis_selection_0".equals(tag)) {
            return new HistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_fragment_diagnosis_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVFRAGMENTSTARTDIAGNOSIS: {
          if ("layout/serv_fragment_start_diagnosis_0".equals(tag)) {
            return new CategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_fragment_start_diagnosis is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVITEMDIAGNOSISCATEGORY: {
          if ("layout/serv_item_diagnosis_category_0".equals(tag)) {
            return new FeatureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_item_diagnosis_category is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVITEMDIAGNOSISGROUPRESULT: {
          if ("layout/serv_item_diagnosis_group_result_0".equals(tag)) {
            return new DiagnosisGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_item_diagnosis_group_result is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVITEMDIAGNOSISHISTORY: {
          if ("layout/serv_item_diagnosis_history_0".equals(tag)) {
            return new DiagnosisHistoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_item_diagnosis_history is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVITEMDIAGNOSISRESULT: {
          if ("layout/serv_item_diagnosis_result_0".equals(tag)) {
            return new DiagnosisFeatureItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_item_diagnosis_result is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVITEMEVENTINFO: {
          if ("layout/serv_item_event_info_0".equals(tag)) {
            return new InfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_item_event_info is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVPARTIALDIAGNOSISAUTOMATE: {
          if ("layout/serv_partial_diagnosis_automate_0".equals(tag)) {
            return new FeatureGpsStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_partial_diagnosis_automate is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVPARTIALDIAGNOSISMICROPHONE: {
          if ("layout/serv_partial_diagnosis_microphone_0".equals(tag)) {
            return new MicrophoneStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_partial_diagnosis_microphone is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVPARTIALDIAGNOSISUSERINPUT: {
          if ("layout/serv_partial_diagnosis_user_input_0".equals(tag)) {
            return new OtpVerificationStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_partial_diagnosis_user_input is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVPARTIALDIAGNOSISWITHBUTTON: {
          if ("layout/serv_partial_diagnosis_with_button_0".equals(tag)) {
            return new CompletionStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for serv_partial_diagnosis_with_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. The switch has a case
    // for each of the 21 constants, and every case either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same not-found value used for unknown tags.
    if (tag == null) {
      return 0;
    }
    // An unknown tag yields null from the HashMap, and the ternary turns that into 0 instead of
    // unboxing it, so no NullPointerException arises here.
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a binding whose layout has several root views. Only the first view's tag is
   * checked, and only for layouts this module owns. Every input that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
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
   * Nested holder class. Java initializes it, and so fills the map, only on the first access to
   * layoutIds, which is the first getLayoutId call with a non-null tag.
   */
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(21);

    static {
      // The keys are exactly the tag strings getDataBinder compares against, so a tag accepted
      // there maps back here to the same layout. The capacity of 21 matches the entry count.
      layoutIds.put("layout/item_event_info_0", R.layout.item_event_info);
      layoutIds.put("layout/serv_activity_battery_health_0", R.layout.serv_activity_battery_health);
      layoutIds.put("layout/serv_activity_camera2_test_0", R.layout.serv_activity_camera2_test);
      layoutIds.put("layout/serv_activity_camera_test_0", R.layout.serv_activity_camera_test);
      layoutIds.put("layout/serv_activity_diagnosis_0", R.layout.serv_activity_diagnosis);
      layoutIds.put("layout/serv_activity_diagnosis_result_0", R.layout.serv_activity_diagnosis_result);
      layoutIds.put("layout/serv_activity_diagnosis_selection_0", R.layout.serv_activity_diagnosis_selection);
      layoutIds.put("layout/serv_activity_touch_screen_check_0", R.layout.serv_activity_touch_screen_check);
      layoutIds.put("layout/serv_fragment_camera2_test_0", R.layout.serv_fragment_camera2_test);
      layoutIds.put("layout/serv_fragment_camerax_0", R.layout.serv_fragment_camerax);
      layoutIds.put("layout/serv_fragment_diagnosis_selection_0", R.layout.serv_fragment_diagnosis_selection);
      layoutIds.put("layout/serv_fragment_start_diagnosis_0", R.layout.serv_fragment_start_diagnosis);
      layoutIds.put("layout/serv_item_diagnosis_category_0", R.layout.serv_item_diagnosis_category);
      layoutIds.put("layout/serv_item_diagnosis_group_result_0", R.layout.serv_item_diagnosis_group_result);
      layoutIds.put("layout/serv_item_diagnosis_history_0", R.layout.serv_item_diagnosis_history);
      layoutIds.put("layout/serv_item_diagnosis_result_0", R.layout.serv_item_diagnosis_result);
      layoutIds.put("layout/serv_item_event_info_0", R.layout.serv_item_event_info);
      layoutIds.put("layout/serv_partial_diagnosis_automate_0", R.layout.serv_partial_diagnosis_automate);
      layoutIds.put("layout/serv_partial_diagnosis_microphone_0", R.layout.serv_partial_diagnosis_microphone);
      layoutIds.put("layout/serv_partial_diagnosis_user_input_0", R.layout.serv_partial_diagnosis_user_input);
      layoutIds.put("layout/serv_partial_diagnosis_with_button_0", R.layout.serv_partial_diagnosis_with_button);
    }
  }

  /**
   * Holds the names returned by convertBrIdToString. Like LayoutIdLookup, it is filled only when
   * first accessed.
   */
  private static class BrIdLookup {
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      // Id 0, named "_all", is the single entry; no other ids are registered here.
      brIdNames.put(0, "_all");
    }
  }
}
