package com.adventnet.zoho.websheet.model.response.analyzer;

import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;

/**
 * Works out from an action or a data request which parts a response needs, as the calls of
 * three executors: the document part (the same for every user), the part bounded by each user's
 * view (constraints), and the part for the user who acted.
 */
public interface ResponseAnalyzer {

    CommandExecutor getCommandExecutor();

    CommandExecutor getConstraintCommandExecutor();

    CommandExecutor getUserSpecificCommandExecutor();
}
