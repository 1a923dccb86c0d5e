/*
 * Stand-in for the SDK's script header (the unit's own is not to be had): what a script sees of
 * the unit while it runs.
 */
#ifndef QDSCRIPTCONTEXT_H
#define QDSCRIPTCONTEXT_H

class QDScriptContext
{
public:
    virtual ~QDScriptContext() {}
    virtual void print(const char *text) = 0;
    virtual bool isPaused() const = 0;
};

#endif
