// Stands in for maps-compose's internal map tree: MapApplier (x_2, e = its decorations), MapNode (a0_2),
// MarkerNode (k1_2: b = its marker, d = its onMarkerClick) and InputHandlerNode (u_2: e = its onMarkerClick state).
package ke

import androidx.compose.runtime.State
import com.google.android.gms.maps.model.Marker

interface a0_2

class x_2(val e: ArrayList<a0_2>)

class k1_2(val b: Marker, val d: ((Marker) -> Boolean)?) : a0_2

class u_2(val e: State<((Marker) -> Boolean)?>) : a0_2
