@echo off
rem Starts RPVMds (lib\rpvmds.jar) detached; its output goes to %RPVMS_HOME%\rpvmds.log.
rem RpvmMain runs this script again to restart itself after a session.
rem Settings (environment): RPVMS_HOME (default: this script's folder),
rem   RPVMS_PORT (default 15678), RPVMS_BINDIP (bind address; unset: the server picks its own).
if "%RPVMS_HOME%"=="" set "RPVMS_HOME=%~dp0."
if "%RPVMS_PORT%"=="" set "RPVMS_PORT=15678"
cd /d "%RPVMS_HOME%"

set "BINDARG="
if not "%RPVMS_BINDIP%"=="" set "BINDARG=-bindip=%RPVMS_BINDIP%"

start "RPVMds" /b cmd /c java -jar "%RPVMS_HOME%\lib\rpvmds.jar" -port=%RPVMS_PORT% %BINDARG% ^>^> "%RPVMS_HOME%\rpvmds.log" 2^>^&1
