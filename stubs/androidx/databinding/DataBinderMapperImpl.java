// Stand-in for the data-binding runtime (androidx.databinding, not served by the registry): the build-time list of the
// modules' mappers. The app's mapper is named by class, as a feature module's is, so the runtime builds while it is left out.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.zoho.work.drive.DataBinderMapperImpl");
    }
}
