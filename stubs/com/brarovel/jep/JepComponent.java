/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.io.Serializable;

/** A part that a Jep instance is made of (evaluator, tables, factories). */
public interface JepComponent extends Serializable {
    /** A copy sharing immutable state, for use in another thread. */
    JepComponent getLightWeightInstance();

    /** Called when the component is added to a Jep instance. */
    void init(Jep jep);
}
