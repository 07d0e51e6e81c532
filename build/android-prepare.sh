#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes into target/classes or target/test-classes)
# and runs aapt over the app's resources and theirs, giving R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/tmp"

unpack() { # aar, destination of its classes; prints its res folder and package
  local aar=$1 dest=$2 dir
  dir="$T/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dest" -x "META-INF/*" 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x "META-INF/*" 2>/dev/null || true; done
  return 0
}

compile_aars=$(tr ':' '\n' < "$T/aars-compile.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$T/aars-test.txt" | grep -v '^$' || true)
res_args=() packages=()
for aar in $compile_aars; do
  unpack "$aar" "$T/classes"
  dir="$T/aars/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $test_aars; do
  grep -qxF "$aar" <<< "$compile_aars" || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -A src/main/assets -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
