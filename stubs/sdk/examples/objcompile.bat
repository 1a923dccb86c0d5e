#!/bin/sh
# Stand-in for the SDK's compile tool (the unit's cross compiler, not to be had here): compiles
# $1.cpp into $1.o with this machine's C++ compiler and the SDK's include/ folder.
sdk=$(cd "$(dirname "$0")/.." && pwd)
echo "Compiling $1.cpp"
if c++ -c -I "$sdk/include" -o "$1.o" "$1.cpp"; then
	echo "Created $1.o"
else
	echo "Compile of $1.cpp failed" >&2
	exit 1
fi
