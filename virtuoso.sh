#!/usr/bin/env bash
# Installs Virtuoso (Debian's virtuoso-opensource) when missing, starts it when its SPARQL endpoint
# http://localhost:8890/sparql does not answer, and loads data/qualis-sample.ttl into the graph
# http://lod.obreren.br, replacing what an earlier run loaded there. Run as root.
set -e
cd "$(dirname "$0")"
endpoint=http://localhost:8890/sparql
if ! command -v virtuoso-t >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q virtuoso-opensource
fi
if ! curl -sf -o /dev/null "$endpoint"; then
  (cd /var/lib/virtuoso-opensource-7/db && virtuoso-t +configfile /etc/virtuoso-opensource-7/virtuoso.ini +wait)
fi
for i in $(seq 60); do curl -sf -o /dev/null "$endpoint" && break; sleep 1; done
curl -sf -o /dev/null --digest -u dba:dba -X PUT -H 'Content-Type: text/turtle; charset=utf-8' \
  --data-binary @data/qualis-sample.ttl 'http://localhost:8890/sparql-graph-crud-auth?graph-uri=http://lod.obreren.br'
echo "Virtuoso answers at $endpoint with the sample data"
