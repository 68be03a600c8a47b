/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.util.HashMap;
import java.util.Map;

/** Functions by name; names are looked up as given and then in upper case. */
public class FunctionTable implements JepComponent {
    private static final long serialVersionUID = 300L;
    protected final Map<String, PostfixMathCommandI> table = new HashMap<>();

    public PostfixMathCommandI getFunction(String name) {
        PostfixMathCommandI f = table.get(name);
        return f != null ? f : table.get(name.toUpperCase(java.util.Locale.ROOT));
    }

    public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pfmc) {
        return table.put(name, pfmc);
    }

    public PostfixMathCommandI remove(String name) { return table.remove(name); }

    public boolean containsKey(String name) { return getFunction(name) != null; }

    @Override
    public JepComponent getLightWeightInstance() { return this; }

    @Override
    public void init(Jep jep) { }
}
