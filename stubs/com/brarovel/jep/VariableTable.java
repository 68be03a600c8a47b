/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.util.LinkedHashMap;
import java.util.Map;

public class VariableTable implements JepComponent {
    private static final long serialVersionUID = 300L;
    protected final Map<String, Variable> table = new LinkedHashMap<>();

    public Variable getVariable(String name) { return table.get(name); }

    /** The variable of that name, made (without a value) when absent. */
    public Variable addVariable(String name) {
        return table.computeIfAbsent(name, Variable::new);
    }

    public Variable addVariable(String name, Object value) {
        Variable v = addVariable(name);
        v.setValue(value);
        return v;
    }

    public Variable remove(String name) { return table.remove(name); }

    public void clear() { table.clear(); }

    @Override
    public JepComponent getLightWeightInstance() { return new VariableTable(); }

    @Override
    public void init(Jep jep) { }
}
