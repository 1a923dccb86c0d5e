// Script template of the stand-in SDK package: the unit calls scriptMain once the script is loaded and executed.
#include "QDScriptContext.h"

extern "C" int scriptMain(QDScriptContext *context)
{
    context->print("Hello from the script");
    return 0;
}
