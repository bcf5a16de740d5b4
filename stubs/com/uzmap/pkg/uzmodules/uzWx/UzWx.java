// Stand-in for the app engine's uzWx module.
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {
	public static UZModuleContext miniToApp;
}
