/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.configurableparser.tokens.Token;

/** Builds a token from its complete source text. */
public interface TokenBuilder {
    Token buildToken(String source);
}
