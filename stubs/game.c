/* Stand-in for the game's native library (the Cocos2d-x engine and the Lua game): empty, so that System.loadLibrary("game") loads. */
int game_library_loaded = 1;
