#!/usr/bin/env bash
# Trial compile of the whole of src/main/java (every file, not only the include list), for the
# integration work: writes pom-trial.xml (untracked) beside pom.xml and compiles into target-trial.
# Prints the Kotlin errors (then javac's once Kotlin compiles) to target-trial-errors.txt.
set -uo pipefail
cd "$(dirname "$0")"
python3 - <<'PY'
import re
s = open('pom.xml').read()
s = re.sub(r'<includes>.*?</includes>', '<includes><include>**</include></includes>', s, flags=re.S)
s = re.sub(r'<excludes>.*?</excludes>', '<excludes>' + ''.join('<exclude>%s</exclude>' % l.strip()
    for l in open('trial-excludes.txt') if l.strip() and not l.startswith('#')) + '</excludes>', s, flags=re.S)
open('pom-trial.xml', 'w').write(s)
PY
mvn -B -o -f pom-trial.xml compile -Dbuild.dir="$PWD/target-trial" > target-trial.log 2>&1
grep -E '^\[ERROR\] /.*(: \(|\.java:\[)' target-trial.log | sed "s|$PWD/target-trial/src-subset/||" | sort -u > target-trial-errors.txt
echo "$(wc -l < target-trial-errors.txt) errors in target-trial-errors.txt"; grep -E 'BUILD' target-trial.log
