package alrelio.diagnostics.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's layout resource ids to binding classes, and hands ids it does not own to the
 * mappers listed in collectDependencies (the diagnosis SDK's, which brings the mirror SDK's).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Translates an R.layout id into a small local constant for the switch below; ids not put here
   * read back as 0, "not ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new alrelio.consumer.diagnosissdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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

  /** Keys must match the tag strings checked in getDataBinder. */
  private static class LayoutPathLookup {
    static final HashMap<String, Integer> layoutPathToId = new HashMap<String, Integer>(0);
  }
}
