// Stand-in for the app engine's module context.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public interface UZModuleContext {
	void success(JSONObject ret, boolean delete);
}
