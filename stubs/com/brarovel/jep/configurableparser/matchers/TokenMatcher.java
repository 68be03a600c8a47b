/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;
import java.io.Serializable;

/** Matches a token at the start of the given text, or returns null. */
public interface TokenMatcher extends Serializable {
    Token match(String s) throws ParseException;

    void init(Jep jep);
}
