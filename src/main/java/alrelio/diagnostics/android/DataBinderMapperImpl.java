package alrelio.diagnostics.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.example.samsungtestproject.bindings.ConfigBinding;
import com.example.samsungtestproject.bindings.CountrySearchBinding;
import com.example.samsungtestproject.bindings.CountrySelectBinding;
import com.example.samsungtestproject.bindings.FeatureItemBinding;
import com.example.samsungtestproject.bindings.HelpContentBinding;
import com.example.samsungtestproject.bindings.ImeiInputBinding;
import com.example.samsungtestproject.bindings.QrCodeMenuBinding;
import com.example.samsungtestproject.bindings.QrInputBinding;
import com.example.samsungtestproject.bindings.QrScanBinding;
import com.example.samsungtestproject.bindings.RootLayoutBinding;
import com.example.samsungtestproject.bindings.ToolbarBinding;
import com.example.samsungtestproject.bindings.WebViewBinding;

/**
 * Maps the app's layout resource ids to binding classes, and hands ids it does not own to the
 * mappers listed in collectDependencies (the diagnosis SDK's, which brings the mirror SDK's).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Translates an R.layout id into a small local constant for the switch below; ids not put here
   * read back as 0, "not ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // The local constants start at 1 so the default 0 from SparseIntArray.get never collides with
    // a real entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_imei, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start_webview, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_samsung_webview, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_code, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_enter_qr_code, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_scan_qr_code, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_selection, 11);
    // A new layout needs an entry here, a matching case in getDataBinder and a key in
    // LayoutPathLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_country, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These mappers are asked for layout ids this one returns null for. The capacity of 2 matches
    // the two added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new alrelio.consumer.diagnosissdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 has a name here, "_all". Every other id reads as null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 means the layout belongs to another mapper. Falling through returns null, so the merged
    // mapper can try the next one.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The root tag names the layout and its variant ("_0"). A view inflated without data binding
      // has no tag and is rejected.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag. A different tag means the view came from another
      // layout file, and binding it would map the wrong views, so it throws.
      switch (localizedLayoutId) {
        // Binding class names do not follow layout names: activity_splash binds as
        // RootLayoutBinding, activity_welcome as CountrySelectBinding.
        case 1: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new RootLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_imei_0".equals(tag)) {
            return new ImeiInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_imei is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/activity_start_webview_0".equals(tag)) {
            return new ConfigBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_webview is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/activity_samsung_webview_0".equals(tag)) {
            return new WebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_samsung_webview is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new HelpContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/activity_qr_code_0".equals(tag)) {
            return new QrCodeMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_code is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/layout_enter_qr_code_0".equals(tag)) {
            return new QrInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_enter_qr_code is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/layout_scan_qr_code_0".equals(tag)) {
            return new QrScanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_scan_qr_code is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new CountrySelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/fragment_country_selection_0".equals(tag)) {
            return new CountrySearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_selection is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/item_country_0".equals(tag)) {
            return new FeatureItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_country is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form binds none of this mapper's layouts. Null lets the merged mapper try the
    // others.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the "no layout" answer, the same one given for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The match is exact, so a tag with another variant suffix returns 0.
    Integer tmpVal = LayoutPathLookup.layoutPathToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /** Keys must match the tag strings checked in getDataBinder. */
  private static class LayoutPathLookup {
    /**
     * Held in a nested class, so the map is built only when getLayoutId first touches it.
     */
    static final HashMap<String, Integer> layoutPathToId = new HashMap<String, Integer>(12);

    static {
      layoutPathToId.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutPathToId.put("layout/activity_imei_0", R.layout.activity_imei);
      layoutPathToId.put("layout/activity_start_webview_0", R.layout.activity_start_webview);
      layoutPathToId.put("layout/activity_samsung_webview_0", R.layout.activity_samsung_webview);
      layoutPathToId.put("layout/activity_webview_0", R.layout.activity_webview);
      layoutPathToId.put("layout/fragment_webview_0", R.layout.fragment_webview);
      layoutPathToId.put("layout/activity_qr_code_0", R.layout.activity_qr_code);
      layoutPathToId.put("layout/layout_enter_qr_code_0", R.layout.layout_enter_qr_code);
      layoutPathToId.put("layout/layout_scan_qr_code_0", R.layout.layout_scan_qr_code);
      layoutPathToId.put("layout/activity_welcome_0", R.layout.activity_welcome);
      layoutPathToId.put("layout/fragment_country_selection_0", R.layout.fragment_country_selection);
      layoutPathToId.put("layout/item_country_0", R.layout.item_country);
    }
  }
}
