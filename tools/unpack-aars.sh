#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $1: their classes.jar and libs/*.jar are
# merged into the classes folder $2 (so the module resolves to it as a plain jar), their res/ and
# manifests are kept under $3 for aapt. ARouter was built against the support library: its
# references (and RxLifecycle's android.arch ones) are rewritten to AndroidX with jarjar ($4).
set -euo pipefail
aars=$1; classes=$2; unpacked=$3; jarjar=${4:-}
rm -rf "$unpacked"; mkdir -p "$classes" "$unpacked"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] || continue
    if [[ ($name == arouter-api-* || $name == rxlifecycle-android-lifecycle-*) && -n $jarjar ]]; then
      cat > "$dir/rules.txt" <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.app.ActivityCompat* androidx.core.app.ActivityCompat@1
rule android.support.v4.app.ActivityOptionsCompat* androidx.core.app.ActivityOptionsCompat@1
rule android.support.v4.app.Fragment* androidx.fragment.app.Fragment@1
rule android.arch.lifecycle.** androidx.lifecycle.@1
RULES
      java -jar "$jarjar" process "$dir/rules.txt" "$jar" "$jar.androidx"
      jar=$jar.androidx
    fi
    unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$classes" || [ $? -eq 1 ]
  done
done
