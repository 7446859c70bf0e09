// Stand-in for Play services' dynamic module version policy.
package modules;

import android.content.Context;

import results.DetectionResult;

public interface ModulePolicy {
    DetectionResult selectModule(Context context, String moduleId, ModuleVersions versions);
}
