#!/bin/sh
# Starts RPVMds (lib/rpvmds.jar) detached; its output goes to $RPVMS_HOME/rpvmds.log.
# RpvmMain runs this script again to restart itself after a session.
# Settings (environment): RPVMS_HOME (default: this script's folder),
#   RPVMS_PORT (default 15678), RPVMS_BINDIP (bind address; unset: the server picks its own).
if [ -z "$RPVMS_HOME" ]; then
	RPVMS_HOME=$(cd "$(dirname "$0")" && pwd)
fi
export RPVMS_HOME
cd "$RPVMS_HOME" || exit 1

set -- -port="${RPVMS_PORT:-15678}"
if [ -n "$RPVMS_BINDIP" ]; then
	set -- "$@" -bindip="$RPVMS_BINDIP"
fi

nohup java -jar "$RPVMS_HOME/lib/rpvmds.jar" "$@" >> "$RPVMS_HOME/rpvmds.log" 2>&1 < /dev/null &
echo $! > "$RPVMS_HOME/rpvmds.pid"
