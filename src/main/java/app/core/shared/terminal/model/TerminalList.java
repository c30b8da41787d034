package app.core.shared.terminal.model;

import app.log.terminal.Terminal;
import app.net.response.HttpResponse;

import java.util.ArrayList;

/**
 * The answer to an active-terminals request: the terminals read from it and the response itself.
 */
public class TerminalList {

    private ArrayList<Terminal> terminals = new ArrayList<>();
    private HttpResponse response;

    public ArrayList<Terminal> getTerminals() {
        return terminals;
    }

    public void setTerminals(ArrayList<Terminal> terminals) {
        this.terminals = terminals;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }
}
