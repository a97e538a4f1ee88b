package androidx.databinding;

/**
 * The mapper DataBindingUtil starts from: the app's mapper, which brings in the SDKs' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Only the app mapper is added. Its collectDependencies brings in the rest.
   */
  DataBinderMapperImpl() {
    addMapper(new alrelio.diagnostics.android.DataBinderMapperImpl());
  }
}
