#!/bin/sh
# Stand-in for the installer builder's Unix launcher template (its resource folder's
# launchanywheres/unix/laxunix.sh): starts the program that the launcher's .lax file (its own path
# with .lax added) names, through com.zerog.lax.LAX, with the Java of lax.nl.current.vm (else the
# one on the PATH) and the class path of lax.class.path, relative entries taken from the
# launcher's folder. The launcher's arguments go to LAX, which puts them in the program's.
lax="$0.lax"
dir=`dirname "$0"`
prop() { sed -n "s/^$1=//p" "$lax" | tail -n 1; }
java=`prop lax.nl.current.vm`
[ -x "$java" ] || java=java
classpath=
IFS=:
for entry in `prop lax.class.path`; do
    case "$entry" in /*) ;; *) entry="$dir/$entry" ;; esac
    classpath="$classpath:$entry"
done
unset IFS
exec "$java" -cp "${classpath#:}" `prop lax.nl.java.launcher.main.class` "$lax" lax_no_temp_file "$@"
