#!/usr/bin/env bash
# Does for GoMeter what Maven cannot: the Android libraries come as AARs, whose classes Maven puts on
# no class path and whose R classes only an Android build makes. Then runs Maven's tests, passing on
# the arguments, e.g. ./build.sh -Dtest=GoMeterRun -Dspeeds=2.5,12.5
set -euo pipefail
cd "$(dirname "$0")"
repo=~/.m2/repository
mkdir -p target/classes target/r
# A POM that names an AAR with no type makes Maven look for a jar: install the AAR's classes as that jar.
until mvn -B -q dependency:list -DoutputAbsoluteArtifactFilename=true -DoutputFile=target/deps.txt > target/deps.log; do
  missing=$(grep -oE '[^ ,]+:jar:[^ ,:]+' target/deps.log | grep -v norlarex | sort -u) || :
  [ -n "$missing" ] || { cat target/deps.log; exit 1; }
  for m in $missing; do
    IFS=: read -r g a _ v <<< "$m"
    f=$repo/${g//.//}/$a/$v/$a-$v
    [ -f "$f.aar" ] || mvn -B -q dependency:get -Dartifact="$g:$a:$v:aar" -Dtransitive=false
    unzip -p "$f.aar" classes.jar > "$f.jar"
  done
done
# Each AAR's classes go into target/classes; its R class is made from its R.txt, with ids that no two
# libraries share, as they serve as View tag keys.
declare -A seen
for aar in $(grep -oE '/[^ ]+\.(aar|jar)' target/deps.txt | sed 's/\.jar$/.aar/'); do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > target/aar.jar && unzip -qo target/aar.jar -d target/classes
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)
  r=$(unzip -p "$aar" R.txt 2>/dev/null) && [ -n "$r" ] && [ -z "${seen[$pkg]:-}" ] || continue
  seen[$pkg]=1; mkdir -p "target/r/$pkg"; echo "package $pkg"; sort -s -k2,2 <<< "$r"
done | awk -v id=2130706432 '
  function end() { if (f) { if (t) print "  }" > f; print "}" > f; close(f) } }
  $1 == "package" { end(); f = "target/r/" $2 "/R.java"; t = ""; print "package " $2 ";\npublic final class R {" > f; next }
  $2 != t { if (t) print "  }" > f; t = $2; print "  public static final class " t " {" > f }
  { v = $1 == "int[]" ? substr($0, index($0, "{")) : $2 == "styleable" ? $4 : ++id
    print "    public static " $1 " " $3 " = " v ";" > f }
  END { end() }'
javac -nowarn -d target/classes target/r/*/R.java
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/gometer.apk
mvn -B -ntp test "$@"
