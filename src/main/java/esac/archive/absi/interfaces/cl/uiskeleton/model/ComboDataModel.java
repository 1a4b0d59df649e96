/*
 * Holds a map from combo values (keys) to their rendered display text (map values) and exposes
 * each side as a collection view of that same map.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import java.util.Collection;
import java.util.Map;

public class ComboDataModel {


    private Map valuesMap;
    
    public ComboDataModel(Map valuesMap) {
        setValuesMap(valuesMap);
    }

	public Map getValuesMap() {
		return valuesMap;
	}

	public void setValuesMap(Map valuesMap) {
		this.valuesMap = valuesMap;
	}    
    
    public Collection getRenderedValues() {
        return getValuesMap().values();
    }
    
    public Collection getValues() {
        return getValuesMap().keySet();
    }    
}
