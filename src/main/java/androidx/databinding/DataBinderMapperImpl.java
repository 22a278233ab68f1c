package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it merges the app's mapper (and, through
 * its collectDependencies, the libraries' ones).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private; DataBindingUtil creates it by reflection through this class name.
   */
  DataBinderMapperImpl() {
    addMapper(new com.dravavia.assist.DataBinderMapperImpl());
  }
}
